/*
 * Binds scorer rows from a cursor: player name, goal count and team flag. The first three
 * positions of the list get a green background. newView inflates the row layout and binds it
 * immediately.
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

public class ArtilhariaAdapter extends CursorAdapter {
	
	public ArtilhariaAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView imgEscudo = view.findViewById(R.id.row_time_escudo);
		TextView jogador = view.findViewById(R.id.row_jogador);
		TextView gols = view.findViewById(R.id.row_gols);

		long jGols = cursor.getLong(cursor.getColumnIndex("gols"));
		String jNome = cursor.getString(cursor.getColumnIndex("nome"));
		String jSigla = cursor.getString(cursor.getColumnIndex("time"));
		
		jogador.setText(jNome);
		gols.setText(String.valueOf(jGols));

		AppUtils.loadFlag( context, imgEscudo, jSigla);

		// The position is the row's index in the cursor, so the highlight follows the query's
		// order; the top three are positions 0, 1 and 2.
		int position = cursor.getPosition();
		if(position < 3){
			view.setBackgroundColor(context.getResources().getColor(R.color.verde_fundo_tabela));
		} else { 
			// The reset to transparent is needed because a recycled view may still carry the green
			// from a top-three row.
			view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.adapter_artilharia, null);
		bindView(view, context, cursor);
		return view;
	}
	
}
