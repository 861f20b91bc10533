/*
 * Binds team rows showing the team name, its supporter count and its flag, read from the cursor's
 * codigo, nome and torcedores columns; newView inflates the row layout and binds it straight away.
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

public class FansAdapter extends CursorAdapter {

	public FansAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView imgEscudo = view.findViewById(R.id.row_time_escudo);
		TextView txtNome = view.findViewById(R.id.row_time_nome);
		TextView txtTorcedores = view.findViewById(R.id.row_torcedores);

		String codigo = cursor.getString(cursor.getColumnIndex("codigo"));
		String nome = cursor.getString(cursor.getColumnIndex("nome"));
		// This is read as a long and printed with String.valueOf, so the count shows without
		// grouping separators, e.g. 1500000.
		long torcedores = cursor.getLong(cursor.getColumnIndex("torcedores"));

		txtNome.setText(nome);
		txtTorcedores.setText(String.valueOf(torcedores));

		// The team code from codigo selects the flag drawn into the row's image.
		AppUtils.loadFlag( context, imgEscudo, codigo);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.adapter_torcidometro, null);
		bindView(view, context, cursor);
		return view;
	}

}
