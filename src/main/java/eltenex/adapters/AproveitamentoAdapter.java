/*
 * Binds one cursor row per team into a row that shows home and away records side by side: games,
 * wins, draws and a points percentage for each. bindView reads both sets of counts, derives each
 * percentage and writes the values and the team flag into the row's views; newView inflates the
 * row layout and binds it at once.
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

public class AproveitamentoAdapter extends CursorAdapter {

	public AproveitamentoAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView imgEscudo = view.findViewById(R.id.row_time_escudo);
		TextView txtCasaJogos = view.findViewById(R.id.row_mandate_jogos);
		TextView txtCasaVitorias = view.findViewById(R.id.row_mandate_vitorias);
		TextView txtCasaEmpates = view.findViewById(R.id.row_mandate_empates);
		TextView txtCasaAproveitamento = view.findViewById(R.id.row_mandate_aproveitamento);
		TextView txtVisitanteJogos = view.findViewById(R.id.row_visitante_jogos);
		TextView txtVisitanteVitorias = view.findViewById(R.id.row_visitante_vitorias);
		TextView txtVisitanteEmpates = view.findViewById(R.id.row_visitante_empates);
		TextView txtVisitanteAproveitamento = view.findViewById(R.id.row_visitante_aproveitamento);

		String codigo = cursor.getString(cursor.getColumnIndex("codigo"));
		int jogos_casa = cursor.getInt(cursor.getColumnIndex("jogos_mandante"));
		int vitoria_casa = cursor.getInt(cursor.getColumnIndex("vitorias_mandante"));
		int empate_casa = cursor.getInt(cursor.getColumnIndex("empates_mandante"));
		// Stays 0 when no home games were played, so the division below never runs with a zero
		// divisor.
		double aprov_casa = 0;
		if (jogos_casa > 0) {
			// Points won over points possible, as a percentage, counting 3 per win and 1 per draw:
			// 5 games, 3 wins and 1 draw give (9 + 1) * 100 / 15 = 66.67. The cast turns the
			// numerator into a double before dividing, so the fraction is kept.
			aprov_casa = (double) ((vitoria_casa*3 + empate_casa) * 100) / (jogos_casa*3);
		}

		int jogos_visitante = cursor.getInt(cursor.getColumnIndex("jogos_visitante"));
		int vitoria_visitante = cursor.getInt(cursor.getColumnIndex("vitorias_visitante"));
		int empate_visitante = cursor.getInt(cursor.getColumnIndex("empates_visitante"));
		double aprov_visitante = 0;
		// Same rule and zero-games guard as the home figure.
		if (jogos_visitante > 0) {
			aprov_visitante = (double) ((vitoria_visitante*3 + empate_visitante) * 100) / (jogos_visitante*3);
		}

		AppUtils.loadFlag(context, imgEscudo, codigo);
		// Casa
		txtCasaJogos.setText(String.valueOf(jogos_casa));
		txtCasaVitorias.setText(String.valueOf(vitoria_casa));
		txtCasaEmpates.setText(String.valueOf(empate_casa));
		// One decimal place in the default locale, so 66.67 appears as 66.7, or 66,7 where a comma
		// is the decimal separator.
		txtCasaAproveitamento.setText(String.format("%.1f", aprov_casa));

		// Visitante
		txtVisitanteJogos.setText(String.valueOf(jogos_visitante));
		txtVisitanteVitorias.setText(String.valueOf(vitoria_visitante));
		txtVisitanteEmpates.setText(String.valueOf(empate_visitante));
		txtVisitanteAproveitamento.setText(String.format("%.1f", aprov_visitante));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.adapter_aproveitamento, null);
		bindView(view, context, cursor);
		return view;
	}
	
}
