/*
 * Binds knockout match rows: both team names and flags, regular and penalty scores, and a green
 * background on the winning side. Teams are looked up by id through DataManager, and the group for
 * the row's phase comes from CampeonatoRepository. For finals groups the winner is read from
 * AppSettings instead of being worked out from the scores. Score and penalty views are cleared
 * before they are filled, since recycled rows keep the previous match's values.
 */
package eltenex.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.meldario.eltenex.R;
import model.Group;
import model.Match;
import model.Team;
import data.AppSettings;
import data.CampeonatoRepository;
import data.DataManager;
import util.AppUtils;

/**
 * Classe utilizada para fazer o binding do cursor que alimentará a listview com
 * o adaptador do layout.
 */
public class FinalsAdapter extends CursorAdapter {

	/**
	 * Writes the team name and loads its flag by code; both sides use it.
	 */
	private void fillTeam(ImageView bandeira, TextView nome, String nomeTime, String codigo, Context context) {
		// Time
		nome.setText(nomeTime);
		AppUtils.loadFlag(context, bandeira, codigo);
	}

	public FinalsAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView fase = view.findViewById(R.id.row_fase);
		LinearLayout jogo = view.findViewById(R.id.row_jogo);

		// The phase label in this layout is always emptied and hidden; only the match block is
		// shown.
		fase.setText("");
		fase.setVisibility(View.GONE);

		jogo.setVisibility(View.VISIBLE);

		LinearLayout casa = view.findViewById(R.id.row_casa);
		LinearLayout visitante = view.findViewById(R.id.row_visitante);

		ImageView jogoBandeiraCasa = view.findViewById(R.id.row_jogo_bandeira_casa);
		TextView jogoNomeCasa = view.findViewById(R.id.row_jogo_nome_casa);

		TextView jogoResultadoVisitante = view.findViewById(R.id.txtResultadoVisitante);
		TextView jogoResultadoVisitantePenalt = view.findViewById(R.id.txtResultadoVisitantePenalts);
		ImageView jogoBandeiraVisitante = view.findViewById(R.id.row_jogo_bandeira_visitante);
		TextView jogoNomeVisitante = view.findViewById(R.id.row_jogo_nome_visitante);

		TextView jogoResultadoCasa = view.findViewById(R.id.txtResultadoCasa);
		TextView jogoResultadoCasaPenalt = view.findViewById(R.id.txtResultadoCasaPenalts);

		long idHome = cursor.getLong(cursor.getColumnIndex("idCasa"));
		Team home = DataManager.getInstance(context).getTeam(idHome);
		if (home != null) {
			fillTeam(jogoBandeiraCasa, jogoNomeCasa, home.getName(), home.getCode(), context);
		}

		long idAway = cursor.getLong(cursor.getColumnIndex("idVisitante"));
		Team away = DataManager.getInstance(context).getTeam(idAway);
		if (away != null) {
			fillTeam(jogoBandeiraVisitante, jogoNomeVisitante, away.getName(), away.getCode(), context);
		}

		// This is a running total for the home side: regular goals plus any penalty goals added
		// below. It feeds only the comparison at the end.
		int resultado_casa = 0;
		jogoResultadoCasa.setText("");
		// Testing getString for null separates a missing score from a real 0, which getInt alone
		// cannot report.
		if (cursor.getString(cursor.getColumnIndex("resultado_casa")) != null) {
			resultado_casa = cursor.getInt(cursor.getColumnIndex("resultado_casa"));
			jogoResultadoCasa.setText(String.valueOf(resultado_casa));
		}

		jogoResultadoCasaPenalt.setText("");
		jogoResultadoCasaPenalt.setVisibility(View.GONE);
		if (cursor.getString(cursor.getColumnIndex("resultado_casa_penalt")) != null) {
			// Penalties are added to the regular score: 1-1 with penalties 4-3 gives 5 against 4,
			// so home is highlighted in non-finals groups.
			resultado_casa += cursor.getInt(cursor.getColumnIndex("resultado_casa_penalt"));
			jogoResultadoCasaPenalt.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("resultado_casa_penalt"))));
			jogoResultadoCasaPenalt.setVisibility(View.VISIBLE);
		}

		int resultado_visitante = 0;
		jogoResultadoVisitante.setText("");
		if (cursor.getString(cursor.getColumnIndex("resultado_visitante")) != null) {
			resultado_visitante = cursor.getInt(cursor.getColumnIndex("resultado_visitante"));
			jogoResultadoVisitante.setText(String.valueOf(resultado_visitante));
		}

		jogoResultadoVisitantePenalt.setText("");
		jogoResultadoVisitantePenalt.setVisibility(View.GONE);
		if (cursor.getString(cursor.getColumnIndex("resultado_visitante_penalt")) != null) {
			resultado_visitante += cursor.getInt(cursor.getColumnIndex("resultado_visitante_penalt"));
			jogoResultadoVisitantePenalt.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("resultado_visitante_penalt"))));
			jogoResultadoVisitantePenalt.setVisibility(View.VISIBLE);
		}

		String phase = cursor.getString(cursor.getColumnIndex("fase"));
		// g.getFinalsFlag() is read for every row, so each phase in the cursor must map to a group.
		Group g = CampeonatoRepository.getInstance(context).getGroup(phase);

		// This is the index of the match within the finals phase, as given by AppSettings; a value
		// above 0 means a stored knockout result exists.
		int idMatchKnockout = 0;

		boolean matchKnockout = false;
		long idTeamWinner = 0l;
		// For finals groups, the winner is a team id, not a score comparison.
		if (g.getFinalsFlag().equals("T")) {
			long idMatch = cursor.getLong(cursor.getColumnIndex("_id"));
			idMatchKnockout = AppSettings.getInstance(context).getGroupIndex(phase, idMatch);
			Match m = AppSettings.getInstance(context).getMatch(idMatch);

			if (idMatchKnockout > 0) {
				// Element 1 of the stored score array is taken as the winning team's id.
				idTeamWinner = AppSettings.getInstance(context).getScore(phase, idMatchKnockout)[1];
				matchKnockout = true;
			} else {
				// In a two-legged phase, a first leg records no winner and neither side is
				// highlighted.
				if (g.getTwoLegsFlag().equals("T")) {
					idTeamWinner = 0;
					matchKnockout = false;
				} else {
					// Otherwise the id returned for this match decides, and any value above 0
					// counts as a known winner.
					idTeamWinner = AppSettings.getInstance(context).getGoalsForMatch(m);
					matchKnockout = idTeamWinner > 0;
				}
			}
		}

		// Both colours are set together in every branch, so at most one half of the row turns
		// green.
		int corCasa;
		int corVisitante;

		// Teams not yet known get no highlight
		if (away == null || home == null
				|| !away.getStatus().equals("T") || !home.getStatus().equals("T")
				|| (g.getFinalsFlag().equals("T") && !matchKnockout)) {
			corCasa = context.getResources().getColor(android.R.color.transparent);
			corVisitante = context.getResources().getColor(android.R.color.transparent);
		} else {

			// Outside finals groups the totals, penalties included, are compared directly.
			int pCasa = resultado_casa;
			int pVisitante = resultado_visitante;

			if (g.getFinalsFlag().equals("T")) {
				// For finals groups the scores are replaced by a 1-0 flag. Away is treated as the
				// winner unless the home id equals the winner id: a winner id of 12 with a home id
				// of 12 gives home 1 and away 0.
				pCasa = 0;
				pVisitante = 1;

				if (home.getId() == idTeamWinner) {
					pCasa = 1;
					pVisitante = 0;
				}
			}

			if (pCasa > pVisitante) {
				corCasa = context.getResources().getColor(R.color.verde_fundo_tabela);
				corVisitante = context.getResources().getColor(android.R.color.transparent);
			} else if (pCasa == pVisitante) {
				corCasa = context.getResources().getColor(android.R.color.transparent);
				corVisitante = context.getResources().getColor(android.R.color.transparent);
			} else {
				corCasa = context.getResources().getColor(android.R.color.transparent);
				corVisitante = context.getResources().getColor(R.color.verde_fundo_tabela);
			}
		}

		// Applied on every bind so a recycled row never keeps a highlight from another match.
		casa.setBackgroundColor(corCasa);
		visitante.setBackgroundColor(corVisitante);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.adapter_tabela_finais, null);
		bindView(view, context, cursor);
		return view;
	}

}
