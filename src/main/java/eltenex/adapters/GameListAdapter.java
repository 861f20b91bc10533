/*
 * Binds match-list rows: team names and flags, venue, kick-off time, regular scores and penalty
 * scores. bindView fills the row only when the cursor's _id is not negative. Teams are resolved by
 * id through DataManager, and the time string is parsed and reformatted through DateUtil. Each
 * score and penalty view is cleared before it is set, so recycled rows show nothing for unplayed
 * matches. newView inflates the row layout and binds it at once.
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

import java.util.Date;

import br.com.meldario.eltenex.R;
import model.Team;
import data.DataManager;
import util.AppUtils;
import util.DateUtil;

/**
 * Classe utilizada para fazer o binding do cursor 
 * que alimentará a listview com o adaptador do layout.
 */
public class GameListAdapter extends CursorAdapter {

	/**
	 * Writes a team's name and loads its flag from the team code.
	 */
	private void fillTeam(ImageView bandeira, TextView nome, String nomeTime, String codigo, Context context) {
		// Time
		nome.setText(nomeTime);
		AppUtils.loadFlag( context, bandeira, codigo);
	}

	public GameListAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		// Rows whose _id is negative are skipped entirely and keep whatever the view already
		// shows.
		if(id > -1){

			ImageView jogoBandeiraCasa = view.findViewById(R.id.row_jogo_bandeira_casa);
			TextView jogoNomeCasa = view.findViewById(R.id.row_jogo_nome_casa);

			TextView jogoResultadoVisitante = view.findViewById(R.id.txtResultadoVisitante);
			TextView jogoResultadoVisitantePenalt = view.findViewById(R.id.txtResultadoVisitantePenalts);
			ImageView jogoBandeiraVisitante = view.findViewById(R.id.row_jogo_bandeira_visitante);
			TextView jogoNomeVisitante = view.findViewById(R.id.row_jogo_nome_visitante);

			TextView jogoResultadoCasa = view.findViewById(R.id.txtResultadoCasa);
			TextView jogoResultadoCasaPenalt = view.findViewById(R.id.txtResultadoCasaPenalts);

			TextView jogoLocal = view.findViewById(R.id.row_jogo_local);
			TextView jogoHorario = view.findViewById(R.id.row_jogo_horario);

			long idHome = cursor.getLong(cursor.getColumnIndex("idCasa"));
			// When the lookup returns null, that side's name and flag are left as they are.
			Team home = DataManager.getInstance(context).getTeam(idHome);
			if(home != null){
				fillTeam(jogoBandeiraCasa, jogoNomeCasa, home.getName(), home.getCode(), context);
			}

			long idAway = cursor.getLong(cursor.getColumnIndex("idVisitante"));
			Team away = DataManager.getInstance(context).getTeam(idAway);
			if(away != null){
				fillTeam(jogoBandeiraVisitante, jogoNomeVisitante, away.getName(), away.getCode(), context);
			}

			String local = cursor.getString(cursor.getColumnIndex("local"));
			// The venue text goes in as read; a null value leaves the view empty.
			jogoLocal.setText(local);

			String horario = cursor.getString(cursor.getColumnIndex("horario"));
			// The stored text is parsed into a Date and rewritten with the pattern cccc, dd/MM/yy
			// HH:mm: a stand-alone weekday name, then two-digit day, month and year, then 24-hour
			// time.
			Date date = DateUtil.parseDate(horario);
			horario = DateUtil.formatDate(date, "cccc, dd/MM/yy HH:mm", false);
			jogoHorario.setText(horario);

			jogoResultadoCasa.setText("");
			// Checking getString for null tells a match with no score apart from a 0-0 result,
			// which getInt alone cannot report.
			if(cursor.getString(cursor.getColumnIndex("resultado_casa")) != null){
				int resultado_casa = cursor.getInt(cursor.getColumnIndex("resultado_casa"));
				jogoResultadoCasa.setText(String.valueOf(resultado_casa));
			}

			jogoResultadoVisitante.setText("");
			if(cursor.getString(cursor.getColumnIndex("resultado_visitante")) != null){
				int resultado_visitante = cursor.getInt(cursor.getColumnIndex("resultado_visitante"));
				jogoResultadoVisitante.setText(String.valueOf(resultado_visitante));
			}

			// Resultados Penaltis
			jogoResultadoCasaPenalt.setVisibility(View.GONE);
			jogoResultadoVisitantePenalt.setVisibility(View.GONE);
			
			jogoResultadoCasaPenalt.setText("");
			if(cursor.getString(cursor.getColumnIndex("resultado_casa_penalt")) != null){
				int resultado_casa_penalt = cursor.getInt(cursor.getColumnIndex("resultado_casa_penalt"));
				jogoResultadoCasaPenalt.setText(String.valueOf(resultado_casa_penalt));
				jogoResultadoCasaPenalt.setVisibility(View.VISIBLE);
			}

			jogoResultadoVisitantePenalt.setText("");
			if(cursor.getString(cursor.getColumnIndex("resultado_visitante_penalt")) != null){
				int resultado_visitante_penalt = cursor.getInt(cursor.getColumnIndex("resultado_visitante_penalt"));
				jogoResultadoVisitantePenalt.setText(String.valueOf(resultado_visitante_penalt));
				jogoResultadoVisitantePenalt.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.adapter_listagem_jogos, null);
		bindView(view, context, cursor);
		return view;
	}

}
