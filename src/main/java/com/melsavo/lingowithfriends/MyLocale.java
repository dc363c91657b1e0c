/*
 * Static lookup table of UI strings, keyed by a base name plus one of the suffixes "_en", "_pl",
 * "_nl" or "_es". getInstance builds the table on its first call and returns one shared object;
 * getString then reads from that table. Callers such as LobbyActivity append "_" +
 * Settings.defLang to a base key, so an unknown language yields null rather than a fallback.
 */
package com.melsavo.lingowithfriends;

import java.util.HashMap;

public class MyLocale {

	/**
	 * Null until the first getInstance call, and also serves as the sign that mStrings has been
	 * filled.
	 */
	private static MyLocale instance = null;
	
	/**
	 * Static, so every caller shares one table; it stays null until createHashMap runs.
	 */
	private static HashMap<String, String> mStrings = null;
	
	/**
	 * Code in other classes should go through getInstance, because only that path fills the table.
	 */
	protected MyLocale(){
		// 不对外开放
	}
	
    /**
     * The first call creates the object and builds the table; later calls return that same object
     * without rebuilding. Calling getInstance().getString(...), as LobbyActivity does, guarantees
     * the table exists before the lookup.
     */
    public static MyLocale getInstance(){
        if ( instance == null) {
            instance = new MyLocale();
            
            createHashMap();
        }
        return instance;
    }
    
    /**
     * Runs once, from getInstance, and fills a fresh map; a put for a key already present would
     * replace the earlier value, so key names must stay unique across the language blocks.
     */
    private static void createHashMap() {
    	mStrings = new HashMap<String, String>();
    	
    	// ----- 通用 -----
        // OK
        mStrings.put("okKey_en", "OK");
        // Keys follow base name, underscore, language code; LobbyActivity looks up e.g. "waitKey"
        // + "_es" and gets "Por favor espera...".
        mStrings.put("cancelKey_en", "Cancel");
        
        mStrings.put("settingsKey_en", "Settings");
        mStrings.put("langKey_en", "Language");
        mStrings.put("soundKey_en", "Sound");
        
    	// ----- LobbyActivity -----
        mStrings.put("gameTypeKey_en", "Select game mode");	
        
        // Base names are used exactly as written, including wordDoesnExists without a Key suffix,
        // so a lookup must spell it the same way, e.g. "wordDoesnExists_en".
        mStrings.put("livesKey_en", "Lives:");	
        mStrings.put("scoreKey_en", "Score:");	
        mStrings.put("wordDoesnExists_en", "Word doesn't exists in dictionary");
        mStrings.put("wordToShortKey_en", "Word is too short");	
        
        // Shown by LobbyActivity when a multiplayer button is pressed without a connected Play
        // Games client.
        mStrings.put("gapiNotConnectedKey_en", "You must be logged in to Google Play services in order to play multiplayer mode.");	
        mStrings.put("exitGameKey_en", "End current game?");
        
        // ----- tbm error -----
        mStrings.put("tbm_not_trusted_en", "Multiplayer game: not trusted user");	
        // Each tbm_ entry matches one status branch in LobbyActivity.checkStatusCode, which
        // appends a line break, "Code: " and the numeric code; tbm_inactive_match is also shown by
        // processResult for an expired match.
        mStrings.put("tbm_already_rematched_en", "Match already rematched");
        mStrings.put("tbm_network_error_en", "Network error");
        mStrings.put("tbm_reconnect_required_en", "Reconnect required");	
        mStrings.put("tbm_internal_error_en", "Internal error");	
        mStrings.put("tbm_inactive_match_en", "Error: inactive match");
        mStrings.put("tbm_locally_modified_en", "Error: match locally modified");
        mStrings.put("tbm_unexpected_status_en", "Unexpected status");
        
        // now_playing and finalScoreKey end with a space so a caller can append a value directly,
        // e.g. "Final score: " + 120 gives "Final score: 120".
        mStrings.put("now_playing_en", "Now playing: ");	
        mStrings.put("round_en", "Round:");	
        
        // ----- 游戏结束 -----
        mStrings.put("player2Key_en", "Player 2:");
        mStrings.put("winnerKey_en", "You win!");	
        mStrings.put("loserKey_en", "You lose!");	
        mStrings.put("remisKey_en", "Draw");	
        mStrings.put("finalScoreKey_en", "Final score: ");
        mStrings.put("wordCountKey_en", "Words guessed: ");	
        mStrings.put("rewardKey_en", "Watch the ad and get 3 bonus letters.");	
        mStrings.put("infoKey_en", "Information");	
        mStrings.put("bonusLiveKey_en", "+1 Live!");	
        
        // ----- 其他 -----
        mStrings.put("waitingForPlayerKey_en", "Waiting for player...");	
        // Replaces the lobby title while a Play Games picker or inbox is open.
        mStrings.put("waitKey_en", "Please wait...");	
        // Shown by LobbyActivity.updateMatch when a match's stored language differs from
        // Settings.defLang.
        mStrings.put("langIncorrectKey_en", "Game default language different! You couldn't play selected game.");	
        
        mStrings.put("okKey_pl", "OK");
        mStrings.put("cancelKey_pl", "Anuluj");
        mStrings.put("settingsKey_pl", "Ustawienia");
        mStrings.put("langKey_pl", "J\u0119zyk");
        mStrings.put("soundKey_pl", "D\u017awi\u0119k");
        mStrings.put("gameTypeKey_pl", "Wybierz tryb gry");
        mStrings.put("livesKey_pl", "Szanse:");
        mStrings.put("scoreKey_pl", "Punkty:");
        mStrings.put("wordDoesnExists_pl", "S\u0142owo nie istnieje w s\u0142owniku");
        mStrings.put("wordToShortKey_pl", "S\u0142owo jest za kr\u00f3tkie");
        mStrings.put("gapiNotConnectedKey_pl", "Musisz by\u0107 zalogowany do us\u0142ug Google Play aby zagra\u0107 w trybie multiplayer.");
        mStrings.put("exitGameKey_pl", "Zako\u0144czy\u0107 rozgrywk\u0119?");
        mStrings.put("tbm_not_trusted_pl", "Gra turowa: u\u017cytkownik nie jest zaufany");
        mStrings.put("tbm_already_rematched_pl", "Rozgrywka ju\u017c zosta\u0142a ponowiona");
        mStrings.put("tbm_network_error_pl", "B\u0142\u0105d operacji we/wy");
        mStrings.put("tbm_reconnect_required_pl", "Zaloguj si\u0119 ponownie");
        mStrings.put("tbm_internal_error_pl", "B\u0142\u0105d wewn\u0119trzny");
        mStrings.put("tbm_inactive_match_pl", "Rozgrywka nie jest aktywna");
        mStrings.put("tbm_locally_modified_pl", "Rozgrywka lokalnie zmodyfikowana");
        mStrings.put("tbm_unexpected_status_pl", "Nieokre\u015blony b\u0142\u0105d");
        mStrings.put("now_playing_pl", "Teraz gra: ");
        mStrings.put("round_pl", "Runda:");
        mStrings.put("player2Key_pl", "Gracz 2:");
        mStrings.put("winnerKey_pl", "Wygrywasz!");
        mStrings.put("loserKey_pl", "Przegrywasz!");
        mStrings.put("remisKey_pl", "Remis");
        mStrings.put("finalScoreKey_pl", "Wynik ko\u0144cowy: ");
        mStrings.put("wordCountKey_pl", "Ilo\u015b\u0107 s\u0142\u00f3w: ");
        mStrings.put("rewardKey_pl", "Ogl\u0105dnij reklam\u0119 aby otrzyma\u0107 3 bonusowe litery.");
        mStrings.put("infoKey_pl", "Informacja");
        mStrings.put("bonusLiveKey_pl", "+1 Szansa!");
        mStrings.put("waitingForPlayerKey_pl", "Oczekuje na gracza...");
        mStrings.put("waitKey_pl", "Czekaj ...");
        mStrings.put("langIncorrectKey_pl", "Domy\u015blny j\u0119zyk dla wybranej gry jest inny ni\u017c twoje ustawienia. Gra nie zostanie uruchomiona.");
        
        // Same base names again with the _nl suffix, so a Settings.defLang of "nl" changes every
        // lookup in LobbyActivity without code changes.
        mStrings.put("okKey_nl", "OK");
        mStrings.put("cancelKey_nl", "Cancel");
        mStrings.put("settingsKey_nl", "Instellingen");
        mStrings.put("langKey_nl", "Taal");
        mStrings.put("soundKey_nl", "Geluid");
        mStrings.put("gameTypeKey_nl", "Spelmodus");
        mStrings.put("livesKey_nl", "Lives:");
        mStrings.put("scoreKey_nl", "Score:");
        mStrings.put("wordDoesnExists_nl", "Word bestaat niet in woordenboek");
        mStrings.put("wordToShortKey_nl", "Word te kort");
        mStrings.put("gapiNotConnectedKey_nl", "You must be logged in to Google Play services in order to play multiplayer mode.");
        mStrings.put("exitGameKey_nl", "Einde huidige spel?");
        mStrings.put("tbm_not_trusted_nl", "Multiplayer game: not trusted user");
        mStrings.put("tbm_already_rematched_nl", "Match already rematched");
        mStrings.put("tbm_network_error_nl", "Network error");
        mStrings.put("tbm_reconnect_required_nl", "Reconnect required");
        mStrings.put("tbm_internal_error_nl", "Internal error");
        mStrings.put("tbm_inactive_match_nl", "Error: inactive match");
        mStrings.put("tbm_locally_modified_nl", "Error: match locally modified");
        mStrings.put("tbm_unexpected_status_nl", "Unexpected status");
        mStrings.put("now_playing_nl", "Nu spelen: ");
        mStrings.put("round_nl", "Round:");
        mStrings.put("player2Key_nl", "Player 2:");
        mStrings.put("winnerKey_nl", "Jij wint!");
        mStrings.put("loserKey_nl", "Jij verliest!");
        mStrings.put("remisKey_nl", "Tekenen");
        mStrings.put("finalScoreKey_nl", "Eindscore: ");
        mStrings.put("wordCountKey_nl", "Woorden gingen: ");
        mStrings.put("rewardKey_nl", "Bekijk de advertentie en ontvang 3 bonusletters.");
        mStrings.put("infoKey_nl", "Informatie");
        mStrings.put("bonusLiveKey_nl", "+1 Live!");
        mStrings.put("waitingForPlayerKey_nl", "Wachten op speler...");
        mStrings.put("waitKey_nl", "Even geduld aub...");
        
        // The _es block starts with its langIncorrectKey entry and otherwise repeats the same base
        // names, so all four suffixes share one key set.
        mStrings.put("langIncorrectKey_es", "\u00a1El idioma por defecto del juego es diferente! No se pudo jugar el juego seleccionado.");
        mStrings.put("okKey_es", "OK");
        mStrings.put("cancelKey_es", "Cancel");
        mStrings.put("settingsKey_es", "Ajustes");
        mStrings.put("langKey_es", "Idioma");
        mStrings.put("soundKey_es", "Sonar");
        mStrings.put("gameTypeKey_es", "Modo de juego");
        mStrings.put("livesKey_es", "Lives:");
        mStrings.put("scoreKey_es", "Score:");
        mStrings.put("wordDoesnExists_es", "Word no existe en el diccionario");
        mStrings.put("wordToShortKey_es", "Palabra demasiado corta");
        mStrings.put("gapiNotConnectedKey_es", "You must be logged in to Google Play services in order to play multiplayer mode.");
        mStrings.put("exitGameKey_es", "Fin del juego actual?");
        mStrings.put("tbm_not_trusted_es", "Multiplayer game: not trusted user");
        mStrings.put("tbm_already_rematched_es", "Match already rematched");
        mStrings.put("tbm_network_error_es", "Network error");
        mStrings.put("tbm_reconnect_required_es", "Reconnect required");
        mStrings.put("tbm_internal_error_es", "Internal error");
        mStrings.put("tbm_inactive_match_es", "Error: inactive match");
        mStrings.put("tbm_locally_modified_es", "Error: match locally modified");
        mStrings.put("tbm_unexpected_status_es", "Unexpected status");
        mStrings.put("now_playing_es", "Jugando ahora: ");
        mStrings.put("round_es", "Round:");
        mStrings.put("player2Key_es", "Player 2:");
        mStrings.put("winnerKey_es", "\u00a1T\u00fa ganas!");
        mStrings.put("loserKey_es", "\u00a1T\u00fa pierdes!");
        mStrings.put("remisKey_es", "Dibujar");
        mStrings.put("finalScoreKey_es", "Puntuaci\u00f3n final: ");
        mStrings.put("wordCountKey_es", "Palabras adivinadas: ");
        mStrings.put("rewardKey_es", "Ver el anuncio y obtener 3 cartas de bonificaci\u00f3n.");
        mStrings.put("infoKey_es", "Informaci\u00f3n");
        mStrings.put("bonusLiveKey_es", "+1 Live!");
        mStrings.put("waitingForPlayerKey_es", "Esperando jugador...");
        mStrings.put("waitKey_es", "Por favor espera...");
        // Placed after the _es block yet stored under the _nl suffix; HashMap ignores insertion
        // order, so a lookup for "langIncorrectKey_nl" finds it all the same.
        mStrings.put("langIncorrectKey_nl", "Spel standaard taal verschillend! Je kon geen geselecteerd spel spelen.");
    }
    
    /**
     * Reads the shared table built by getInstance, so at least one getInstance call must come
     * first; HashMap.get returns null for an unknown key, e.g. any key with a "_fr" suffix.
     */
    public static String getString(String key) {
    	return mStrings.get(key);
    }
}
