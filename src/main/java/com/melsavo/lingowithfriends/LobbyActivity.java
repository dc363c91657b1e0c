/*
 * Lobby screen that offers single play, creating a turn-based match, or opening the match inbox,
 * with every visible text pulled from MyLocale by a base key plus a language suffix. The two
 * multiplayer buttons hide the lobby, show a wait text and launch a Play Games picker.
 * onActivityResult then either restores the lobby on cancel, or hands the chosen or newly created
 * match to updateMatch and processResult. A match is stored in the static mMatch before GameMulti
 * starts, and showWarning both shows a dialog and puts the lobby buttons back.
 */
package com.melsavo.lingowithfriends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import java.util.ArrayList;

public class LobbyActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Written by updateMatch and by processResult before any start of GameMulti from this class.
	 */
	public static TurnBasedMatch mMatch;	//在其他Activity中引用
	
	/**
	 * Request codes must differ so onActivityResult can tell the opponent picker's result from the
	 * inbox's.
	 */
	static final int RC_SELECT_PLAYERS = 10000;
	static final int RC_LOOK_AT_MATCHES = 10001;
	private static final int RC_SIGN_IN = 9001;
	
	/**
	 * Suffix for MyLocale keys, fixed in onCreate; with Settings.defLang "pl", "gameTypeKey" +
	 * lang becomes "gameTypeKey_pl".
	 */
	String lang;	// 语言
	/**
	 * Loaded once in onCreate and reused by showWarning for the dialog text, so showWarning must
	 * not run before onCreate.
	 */
	Typeface face;	// 字体
	Settings settings;	// 配置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lobby);
		
		settings = new Settings(this);
		lang = "_" + Settings.defLang;
		
        TextView tv = (TextView) findViewById(R.id.txSelectGame);  
        tv.setText(MyLocale.getInstance().getString("gameTypeKey" + lang));
        // 设置字体
        face=Typeface.createFromAsset(getAssets(), "fonts/SigmarOne-Regular.ttf");
        tv.setTypeface(face);
        
	    // 监听按钮事件
		findViewById(R.id.btSingle).setOnClickListener(this);
		findViewById(R.id.btCreateGame).setOnClickListener(this);
		findViewById(R.id.btGames).setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The holder returns null if it was never given a client, hence the null check; an
		// existing but disconnected client is reconnected each time the lobby returns to the
		// foreground.
		GoogleApiClient gapi = MyGoogleApiClient.getInstance(null).getGoogleApiClient();
		if ((gapi != null) && (!gapi.isConnected())) {
			gapi.connect();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Opens the title screen first; super.onBackPressed then finishes this lobby.
		Intent i = new Intent(LobbyActivity.this, ActivityTitle.class);
		startActivity(i);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		
		// May be null or disconnected; both multiplayer buttons check this before using it and
		// otherwise show the not-connected warning.
		GoogleApiClient gapi = MyGoogleApiClient.getInstance(null).getGoogleApiClient();	// 多人
		 
		switch (v.getId()) {
			case R.id.btSingle:
				startSingleGame();
				break;
			case R.id.btCreateGame:							// 游戏多人模式
				// 判断网络并弹出警告
				if ((gapi != null) && (gapi.isConnected())) {
					// Hiding all three buttons keeps a second picker from being launched while
					// this one is open; onActivityResult or showWarning makes them visible again.
					findViewById(R.id.btSingle).setVisibility(View.GONE);
					findViewById(R.id.btCreateGame).setVisibility(View.GONE);
					findViewById(R.id.btGames).setVisibility(View.GONE);
					
					TextView txSelectGame = (TextView) findViewById(R.id.txSelectGame);
					txSelectGame.setText(MyLocale.getInstance().getString("waitKey" + lang));
					
					// Asks for exactly one opponent (minimum 1, maximum 1) and allows
					// auto-matching, so the picker returns either an invited player or auto-match
					// bounds.
					Intent intent = Games.TurnBasedMultiplayer.getSelectOpponentsIntent(gapi, 1, 1, true);
					startActivityForResult(intent, RC_SELECT_PLAYERS);
				} else {	// not connected 
					showWarning(MyLocale.getInstance().getString("gapiNotConnectedKey" + lang));
				}
				break;
			case R.id.btGames:		// 游戏列表	
				if ((gapi != null) && (gapi.isConnected())) {
					findViewById(R.id.btSingle).setVisibility(View.GONE);
					findViewById(R.id.btCreateGame).setVisibility(View.GONE);
					findViewById(R.id.btGames).setVisibility(View.GONE);
					
					TextView txSelectGame = (TextView) findViewById(R.id.txSelectGame);
					txSelectGame.setText(MyLocale.getInstance().getString("waitKey" + lang));
					
					// The inbox returns the match the player taps, which onActivityResult passes
					// to updateMatch.
					Intent intent = Games.TurnBasedMultiplayer.getInboxIntent(gapi);
					startActivityForResult(intent, RC_LOOK_AT_MATCHES);
				} else {	// not connected 
					showWarning(MyLocale.getInstance().getString("gapiNotConnectedKey" + lang));
				}
				break;
		}
	}
	
	public void startSingleGame() {
		Intent i = new Intent(LobbyActivity.this, GameSingle.class);
		
		startActivity(i);
	}
	
	/**
	 * Builds a title-less dialog from layout_messagebox with the given text in the lobby font; the
	 * OK image button dismisses it.
	 */
	private void showWarning(String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_messagebox);
		
		TextView text = (TextView) dialog.findViewById(R.id.txDialogMessage);
		text.setText(message);
		text.setTypeface(face);
		
		ImageButton dialogButton = (ImageButton) dialog.findViewById(R.id.btOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// after a warning the game modes show again
		TextView txSelectGame = (TextView) findViewById(R.id.txSelectGame);
		txSelectGame.setText(MyLocale.getInstance().getString("gameTypeKey" + lang));
		findViewById(R.id.btSingle).setVisibility(View.VISIBLE);
		findViewById(R.id.btCreateGame).setVisibility(View.VISIBLE);
		findViewById(R.id.btGames).setVisibility(View.VISIBLE);
		dialog.show();
	}
	
	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);	
		 
		if (request == RC_LOOK_AT_MATCHES) {
			// 如果取消或返回则显示默认界面
			if (response != Activity.RESULT_OK) {	// 点击backkey
				TextView txSelectGame = (TextView) findViewById(R.id.txSelectGame);
				txSelectGame.setText(MyLocale.getInstance().getString("gameTypeKey" + lang));
				
				findViewById(R.id.btSingle).setVisibility(View.VISIBLE);
				findViewById(R.id.btCreateGame).setVisibility(View.VISIBLE);
				findViewById(R.id.btGames).setVisibility(View.VISIBLE);
				return;
			}
			
			// 点击数据项
			TurnBasedMatch match = data.getParcelableExtra(Multiplayer.EXTRA_TURN_BASED_MATCH);
			// A tapped match goes through updateMatch for the language check before any game
			// starts.
			if (match != null) {
				updateMatch(match);
			}
			return;
		} else if (request == RC_SELECT_PLAYERS) {
		    // 如果取消或返回则显示默认界面
			if (response != Activity.RESULT_OK) {	// 点击backkey
				TextView txSelectGame = (TextView) findViewById(R.id.txSelectGame);
				txSelectGame.setText(MyLocale.getInstance().getString("gameTypeKey" + lang));
				
				findViewById(R.id.btSingle).setVisibility(View.VISIBLE);
				findViewById(R.id.btCreateGame).setVisibility(View.VISIBLE);
				findViewById(R.id.btGames).setVisibility(View.VISIBLE);
				return;
			}
			
			// 选择多人或一人，然后创建新游戏
			final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

		    // check for autoMatch options
			int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
		    int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

		    // Stays null when the picker gave no auto-match minimum, so the match uses only the
		    // invited players.
		    Bundle autoMatchCriteria = null;
		    
		    // auto-match requested
		    if (minAutoMatchPlayers > 0) {
		    	// For example, choosing one auto-match slot gives min 1 and max 1, so criteria (1,
		    	// 1, 0) are built; the third argument 0 sets no exclusive bit mask.
		    	autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
		    }

		    TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
		    		.addInvitedPlayers(invitees)
		    		.setAutoMatchCriteria(autoMatchCriteria).build();
		    
			GoogleApiClient gapi = MyGoogleApiClient.getInstance(null).getGoogleApiClient();
		    
			// createMatch is asynchronous; the lobby stays on the wait text until processResult
			// handles the callback.
			Games.TurnBasedMultiplayer.createMatch(gapi, tbmc).setResultCallback(
					 new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>() {
			 			@Override
			 			public void onResult(TurnBasedMultiplayer.InitiateMatchResult result) {
			 				processResult(result);
			 			}
					});
		}
	}

	/**
	 * Stores the match first, then reads its language from the persisted turn data; a match whose
	 * stored language differs from Settings.defLang only shows a warning, otherwise GameMulti
	 * starts and the lobby finishes.
	 */
	private void updateMatch(TurnBasedMatch m) {
		mMatch = m;
			
		// check the match language
		LingoTurn lTurn = LingoTurn.unpersist(mMatch.getData());			
		String l = lTurn.lang;
			
		if (mMatch.getData() != null && !l.equals(Settings.defLang)) {		// local language different		
			showWarning(MyLocale.getInstance().getString("langIncorrectKey" + lang));
		} else {	// local language default
			Intent i = new Intent(LobbyActivity.this, GameMulti.class);
			startActivity(i);
			// Finishing removes this lobby, so leaving GameMulti does not return to it.
			finish();
		}
	}
	
	// called after the match is created
	private void processResult(TurnBasedMultiplayer.InitiateMatchResult result) {
		// An expired match shows a warning, a match that already carries turn data goes through
		// updateMatch's language check, and one with no data opens GameMulti directly.
		TurnBasedMatch match = result.getMatch();

		// 如果状态码无错误则更新游戏
		if (!checkStatusCode(match, result.getStatus().getStatusCode())) {
			// checkStatusCode has already shown its warning and restored the lobby, so nothing
			// more is needed here.
			return;
		}
		 
		if (match.getStatus() == TurnBasedMatch.MATCH_STATUS_EXPIRED) {
			showWarning(MyLocale.getInstance().getString("tbm_inactive_match" + lang));
		} else if (match.getData() != null) {	// 接受者接收到数据
			// 判断基础语言
			updateMatch(match);
		} else {	// 如果数据为空，只对邀请者有意义
			// No turn data means no language to check yet, so the match is stored and GameMulti
			// starts without updateMatch.
			mMatch = match;
	 		
			Intent i = new Intent(LobbyActivity.this, GameMulti.class);
			startActivity(i);
			finish();
		}
	}
	
	/**
	 * Returns true only for STATUS_OK and the deferred network case; each other code shows a
	 * localized message with the raw code appended and returns false.
	 */
	private boolean checkStatusCode(TurnBasedMatch match, int statusCode) {
		switch (statusCode) {
			case GamesStatusCodes.STATUS_OK:
				return true;
			case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED:
				// this is OK, it just means the operation was deferred because of
				// a network error, and it will be retried when connectivity is
				// re-established.
				return true;
			case GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_NOT_TRUSTED_TESTER:
				showWarning(MyLocale.getInstance().getString("tbm_not_trusted" + lang) + "\nCode: " + statusCode);
				break;
			case GamesStatusCodes.STATUS_MATCH_ERROR_ALREADY_REMATCHED:
				showWarning(MyLocale.getInstance().getString("tbm_already_rematched" + lang) + "\nCode: " + statusCode);
				break;
			case GamesStatusCodes.STATUS_MATCH_ERROR_LOCALLY_MODIFIED:	// 游戏在本地有一些改动
				showWarning(MyLocale.getInstance().getString("tbm_locally_modified" + lang) + "\nCode: " + statusCode);
				break;
			case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED:
				// Message text is the localized string, a line break, then "Code: " and the
				// number; under the English suffix this case shows "Network error" with its code
				// on the next line.
				showWarning(MyLocale.getInstance().getString("tbm_network_error" + lang) + "\nCode: " + statusCode);
				break;
			case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
				showWarning(MyLocale.getInstance().getString("tbm_reconnect_required" + lang) + "\nCode: " + statusCode);
				break;
			case GamesStatusCodes.STATUS_INTERNAL_ERROR:
				showWarning(MyLocale.getInstance().getString("tbm_internal_error" + lang) + "\nCode: " + statusCode);
				break;
			case GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH:	// 比赛结束
				showWarning(MyLocale.getInstance().getString("tbm_inactive_match" + lang) + "\nCode: " + statusCode);
				break;
			// Codes not listed above still reach the user, with the generic unexpected-status
			// text.
			default:
				showWarning(MyLocale.getInstance().getString("tbm_unexpected_status" + lang) + "\nCode: " + statusCode);
				break;
		}

		return false;
	}
}
