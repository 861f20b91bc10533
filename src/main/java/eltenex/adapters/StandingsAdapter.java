/*
 * Binds group-table rows from a cursor that mixes header rows and team rows. A row whose points
 * reach DataManager's threshold plus 2000 is treated as a header: it shows the group name, if
 * there is one, and column captions from string resources. Every other row is a team row. Its
 * place in the group comes from the cursor position and the group's index in the phase, and its
 * background colour comes from ColorManager for that place and group number.
 */
package eltenex.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.meldario.eltenex.R;
import data.CampeonatoRepository;
import data.ColorManager;
import data.DataManager;
import util.AppUtils;

/**
 * Classe utilizada para fazer o binding do cursor 
 * que alimentará a listview com o adaptador do layout.
 */
public class StandingsAdapter extends CursorAdapter {

	public StandingsAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int cor;
		long pontos = cursor.getLong(cursor.getColumnIndex("pontos"));
		String nome = cursor.getString(cursor.getColumnIndex("nome"));
		String gruponome = cursor.getString(cursor.getColumnIndex("gruponome"));

		ImageView grupoTimeBandeira = view.findViewById(R.id.row_grupo_time_bandeira);
		TextView grupo = view.findViewById(R.id.row_grupo);
		TextView grupoTimeNome = view.findViewById(R.id.row_grupo_time_nome);
		TextView tPosicao = view.findViewById(R.id.row_time_posicao);
		TextView tPontos = view.findViewById(R.id.row_time_pontos);
		TextView tJogos = view.findViewById(R.id.row_time_jogos);
		TextView tVitorias = view.findViewById(R.id.row_time_vitorias);
		TextView tEmpates = view.findViewById(R.id.row_time_empates);
		TextView tDerrotas = view.findViewById(R.id.row_time_derrotas);
		TextView tGolsPro = view.findViewById(R.id.row_time_gols_pro);
		TextView tGolsContra = view.findViewById(R.id.row_time_gols_contra);
		TextView tSaldoGols = view.findViewById(R.id.row_time_saldo_gols);

		// Rows below the threshold plus 2000 are team rows; rows at or above it are headers.
		if (pontos < DataManager.getInstance(context).getThreshold() + 2000) {
			grupo.setVisibility(View.GONE);

			String t = cursor.getString(cursor.getColumnIndex("codigo"));
			int gp = cursor.getInt(cursor.getColumnIndex("gols_pro"));
			int gc = cursor.getInt(cursor.getColumnIndex("gols_contra"));

			int gnumero = cursor.getInt(cursor.getColumnIndex("gruponumero"));
			
			String fase = cursor.getString(cursor.getColumnIndex("fase"));
			long[] ids = CampeonatoRepository.getInstance(context).getPhaseIds(fase);

			// Finds the index of the row's group number in the phase's id list. If several entries
			// match, the last one wins; if none match, the index stays 1.
			int id = 1;
			for (int i = 0; i < ids.length; i++) {
				if(ids[i] == gnumero){
					id = i;
				}
			}

			grupoTimeNome.setText(nome);

			AppUtils.loadFlag(context, grupoTimeBandeira, t);

			int groupSize = CampeonatoRepository.getInstance(context).getGroupSize(fase);
			int p = cursor.getPosition();
			// Assumes each group takes groupSize + 1 consecutive rows, a header followed by its
			// teams. With groupSize 4 and group index 1, cursor position 7 gives 7 - 5 = 2, second
			// place in that group.
			p = p - (groupSize + 1) * id;

			tPosicao.setText(String.valueOf(p));
			tPontos.setText(String.valueOf(pontos));
			tJogos.setText(String.valueOf(cursor.getLong(cursor.getColumnIndex("jogos"))));
			tVitorias.setText(String.valueOf(cursor.getLong(cursor.getColumnIndex("vitorias"))));
			tEmpates.setText(String.valueOf(cursor.getLong(cursor.getColumnIndex("empate"))));
			tDerrotas.setText(String.valueOf(cursor.getLong(cursor.getColumnIndex("derrota"))));

			tGolsPro.setText(String.valueOf(gp));
			tGolsContra.setText(String.valueOf(gc));
			// Goal difference is computed here, not read from the cursor, and can be negative: 3
			// for and 5 against gives -2.
			tSaldoGols.setText(String.valueOf(gp-gc));

			// ColorManager returns a colour string for this place and group, and Color.parseColor
			// turns it into an int; a string it cannot parse throws.
			cor = Color.parseColor(ColorManager.getInstance(context).getColor(p, gnumero));
		} else {
			// An empty group name hides the label, so the header shows only the captions.
			if (!gruponome.equals("")) {
				grupo.setVisibility(View.VISIBLE);
				grupo.setText(gruponome);
			} else {
				grupo.setVisibility(View.GONE);
			}

			grupoTimeNome.setText(context.getString(R.string.head_time));
			// Clears the image so a recycled team row does not leave its flag in the header.
			grupoTimeBandeira.setImageResource(android.R.color.transparent);
			tPosicao.setText(context.getString(R.string.head_posicao));
			tPontos.setText(context.getString(R.string.head_pontos));
			tJogos.setText(context.getString(R.string.head_jogos));
			tVitorias.setText(context.getString(R.string.head_vitorias));
			tEmpates.setText(context.getString(R.string.head_empates));
			tDerrotas.setText(context.getString(R.string.head_derrotas));
			tGolsPro.setText(context.getString(R.string.head_gols_pro));
			tGolsContra.setText(context.getString(R.string.head_gols_contra));
			tSaldoGols.setText(context.getString(R.string.head_saldo_gols));

			cor = context.getResources().getColor(android.R.color.transparent);
		}
		view.setBackgroundColor(cor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.adapter_tabela, null);
		bindView(view, context, cursor);
		return view;
	}

}
