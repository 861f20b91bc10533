/*
 * Binds title rows: a flag from codigo, the team name, the list of titles and a count derived from
 * that list. newView inflates the row layout and binds it at once.
 */
package eltenex.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.meldario.eltenex.R;
import util.AppUtils;

public class TitlesAdapter extends CursorAdapter {

	public TitlesAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView bandeira = view.findViewById(R.id.row_titulo_tipo);
		TextView nome = view.findViewById(R.id.row_titulo_nome);
		TextView anos = view.findViewById(R.id.row_titulo_anos);
		TextView qtde = view.findViewById(R.id.row_qtde);

		String tBandeira = cursor.getString(cursor.getColumnIndex("codigo"));
		String tAnos = cursor.getString(cursor.getColumnIndex("titulos"));
		String tNome = cursor.getString(cursor.getColumnIndex("nome"));
		
		// The count is the number of comma-separated entries in titulos, so a value with two
		// commas gives 3.
		int qtdetitulos = tAnos.split(",").length;
		
		nome.setText(tNome);
		anos.setText(tAnos);
		// The count is followed by a space and the lbl_vezes string.
		qtde.setText(String.valueOf(qtdetitulos) + " " + context.getString(R.string.lbl_vezes));
		
		AppUtils.loadFlag(context, bandeira, tBandeira);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.adapter_titulo, null);
		bindView(view, context, cursor);
		return view;
	}
	
}
