// Stand-in for the console store SDK (not ours, served by no registry): the game data store,
// kept in memory.
package tv.ouya.console.api;

import java.util.HashMap;
import java.util.Map;

public class OuyaFacade
{
    private static final OuyaFacade instance = new OuyaFacade();
    private final Map<String, String> gameData = new HashMap<String, String>();

    public static OuyaFacade getInstance()
    {
        return instance;
    }

    public synchronized void putGameData(String key, String value)
    {
        gameData.put(key, value);
    }

    public synchronized String getGameData(String key)
    {
        return gameData.get(key);
    }
}
