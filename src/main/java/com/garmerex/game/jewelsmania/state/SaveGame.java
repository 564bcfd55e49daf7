/*
 * Keeps the player's lasting progress in one object, stored as JSON under the "state" key of the
 * "save" preferences. load parses that text and falls back to a fresh object when the text is
 * empty or the result is null or an exception is thrown. It then always calls refreshProgress,
 * which sizes the arrays to 144 levels and 3 packs and rebuilds per-pack totals. recordResult and
 * recordScore update stars, best scores and the ten-entry score tables, and call save when
 * something changes. setMode picks the active Classic or Time run, which getScore, getMultiplier,
 * finishMode and saveCurrentBoard then use; Arcade play reads LevelState instead.
 */
package com.garmerex.game.jewelsmania.state;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.match.GameMode;
import com.garmerex.game.jewelsmania.match.LevelData;
import com.garmerex.game.jewelsmania.util.DateCode;
import com.garmerex.game.jewelsmania.util.GameLog;

public class SaveGame {
    /**
     * Shared by parse and toJson, and configured once in the static block below.
     */
    private static Json codec;
    public int coins;
    public BoardProgress classicProgress;
    public TimedProgress timeProgress;
    public int[] levelStars; // Stars for each level, 0 when not finished, 3 is perfect
    public int[] bestScores; // Record high score for each level
    public int[] packFilled; // Number of finished levels per pack
    public int[] packPerfect; // Number of perfect levels per pack
    public boolean autoSave;
    public ScoreEntry classicScores[];
    public ScoreEntry timeScores[];
    public boolean hasSaved;
    public boolean soundOn, vibrateOn;
    public boolean hintsEnabled, readyGoEnabled;
    public int lives;
    /**
     * One flag per level index, set to 1 when updateUnlocked opens that level; nothing here sets
     * an entry back to 0.
     */
    public int[] unlocked;
    /**
     * Sum of stars per pack, rebuilt on each load by refreshProgress and adjusted by recordResult;
     * it is not serialized.
     */
    public transient int[] packScores;
    /**
     * The run that getScore, getMultiplier and finishMode act on outside Arcade. It is null for
     * Arcade and before setMode, so those calls need Classic or Time set first; saveCurrentBoard
     * checks for null itself.
     */
    private transient BoardProgress current;
    private transient GameMode mode;

    public SaveGame() {
        autoSave = true;
        soundOn = true;
        vibrateOn = true;
        hintsEnabled = readyGoEnabled = true;
        lives = 3;
        lives=99;
        coins=0;
    }

    // Set up codec globals
    static {
        codec = new Json();
        // Plain JSON output; with prototypes off, every field is written even when it equals its
        // default value.
        codec.setOutputType(OutputType.json);
        // Make codec less strict
        codec.setUsePrototypes(false);
        // Unknown keys in stored text are skipped instead of failing the parse, so saves with
        // extra fields still load.
        codec.setIgnoreUnknownFields(true);
    }

    /**
     * load handles both a null result and an exception thrown here.
     */
    public static SaveGame parse(String text) {
        return codec.fromJson(SaveGame.class, text);
    }


    /**
     * Returns the text unchanged; save and load pass stored text through wrap and unwrap.
     */
    private static String wrap(String str) {
        return str;
    }

    private static String unwrap(String str) {
        return str;
    }

    /*
     * Public operations
     */

    public static void load() {
        Preferences prefs = Gdx.app.getPreferences("save");
        String stored = prefs.getString("state");
        // getString yields an empty string for a missing key, so a first launch takes the
        // fresh-object branch.
        if (stored != null && stored.length() > 0) {
            try {
                String json = unwrap(stored);
                GameLog.debug(SaveGame.class, "Loaded: " + json);
                JewelsGame.progress = SaveGame.parse(json);
                if (JewelsGame.progress == null) {
                    GameLog.error(SaveGame.class, "Loaded nothing but null");
                    JewelsGame.progress = new SaveGame();
                }
            } catch (Exception e) {
                GameLog.errorWithException(SaveGame.class, "Load state failed, create a new one instead", e);
                JewelsGame.progress = new SaveGame();
            }
        } else {
            GameLog.debug(SaveGame.class, "No saved state");
            JewelsGame.progress = new SaveGame();
        }
        // Make sure progress are ready to use
        JewelsGame.progress.refreshProgress();
    }

    public static void save() {
        // Snapshots the unfinished run's board first so it goes into the JSON.
        JewelsGame.progress.saveCurrentBoard();
        BoardProgress classic = JewelsGame.progress.classicProgress;
        // Finished runs are set to null only while serializing, then restored right after toJson,
        // so in-memory play still sees them.
        if (classic != null)
            if (classic.done) {
                JewelsGame.progress.classicProgress = null;
            }
        TimedProgress timed = JewelsGame.progress.timeProgress;
        if (timed != null)
            if (timed.done) {
                JewelsGame.progress.timeProgress = null;
            }
        String json = SaveGame.toJson(JewelsGame.progress);
        JewelsGame.progress.classicProgress = classic;
        JewelsGame.progress.timeProgress = timed;
        GameLog.debug(SaveGame.class, "Save: " + json);
        // A failed write is logged and ignored; the in-memory progress stays as it was.
        try {
            Preferences prefs = Gdx.app.getPreferences("save");
            String wrapped = SaveGame.wrap(json);
            prefs.putString("state", wrapped);
            prefs.flush();
        } catch (Exception e) {
            GameLog.errorWithException(SaveGame.class, "Save state failed", e);
        }
    }

    public static String toJson(SaveGame game) {
        return codec.toJson(game);
    }

    /*
     * Instance operations
     */

    // Resize score arrays to required length.
    private int[] resizeInts(int[] data, int len) {
        // Null gets a zero-filled array. A different length copies the shared prefix: 100 saved
        // entries grown to 144 keep those 100 and add 44 zeros, while a longer array is cut to
        // len.
        if (data == null) {
            data = new int[len];
        } else {
            if (data.length != len) {
                int temp[] = new int[len];
                System.arraycopy(data, 0, temp, 0, Math.min(len, data.length));
                data = temp;
            }
        }
        return data;
    }

    // Resize score arrays to required length.
    private ScoreEntry[] resizeScores(ScoreEntry[] scores) {
        // Same rule with a fixed length of 10; new slots are null.
        if (scores == null) {
            scores = new ScoreEntry[10];
        } else {
            if (scores.length != 10) {
                ScoreEntry temp[] = new ScoreEntry[10];
                System.arraycopy(scores, 0, temp,
                        0, Math.min(10, scores.length));
                scores = temp;
            }
        }
        return scores;
    }

    private void refreshProgress() {
        // Ensure compatibility
        levelStars = resizeInts(levelStars, 12 * 12);
        bestScores = resizeInts(bestScores, 12 * 12);
        unlocked = resizeInts(unlocked, 12 * 12);
        packFilled = resizeInts(packFilled, 3);
        packPerfect = resizeInts(packPerfect, 3);
        // Cache pack scores
        packScores = new int[3];
        for (int i = 0; i < 3; i++) {
            // Packs are numbered from 1; start turns pack i + 1, level 1 into a 0-based index into
            // levelStars.
            int start = LevelData.toLevelIndex(i + 1, 1) - 1;
            int len = LevelData.getWorldSize(i + 1);
            int count = 0, total = 0, perfect = 0;
            for (int j = 0; j < len; j++) {
                int out = levelStars[start + j];
                total = total + out;
                if (out != 0)
                    count++;
                if (out == 3)
                    perfect++;
            }
            // packFilled and packPerfect still hold the loaded values at this point, so each event
            // fires only when a threshold is newly reached. The half mark is (len + 1) / 2, for
            // example 3 of 5 levels.
            packScores[i] = total;
            // Count pack states when loading
            if (count >= (len + 1) / 2) // 50%
                if (packFilled[i] < (len + 1) / 2)
                    logPackHalfFinished(i + 1);
            if (count == len) // 100%
                if (packFilled[i] < count)
                    logPackFinished(i + 1);
            if (perfect == len)
                if (packPerfect[i] < perfect) {
                    logPackPerfect(i + 1);
                }
            // The stored counts are overwritten after the checks, so the next load compares
            // against these.
            packFilled[i] = count;
            packPerfect[i] = perfect;
        }
        updateUnlocked();
    }

    // Unlock levels up to the third one that is not finished yet
    private void updateUnlocked() {
        // Walks from index 0 and opens each level until three zero-star levels have been opened.
        // With stars 3,2,0,1,0,0, indices 0 through 5 open and the loop stops.
        int unlock = 0;
        for (int i = 0; i < 12 * 12
                && unlock < 3; i++) {
            unlocked[i] = 1;
            if (levelStars[i] == 0) {
                unlock++;
            }
        }
    }

    /**
     * level is 1-based; a star value of 3 counts as perfect.
     */
    public void recordResult(int level, int star, int score) {
        boolean save = false;
        int world = LevelData.worldOf(level);
        int index = level - 1;
        int worldIndex = world - 1;
        int starOld = levelStars[index];
        // Update star count
        if (star > starOld) {
            levelStars[index] = star;
            // Keeps the cached pack total in step without rescanning; going from 1 to 3 stars adds
            // 2.
            packScores[worldIndex] += (star - starOld);
            save = true;
        }
        // Update score
        if (score > bestScores[index]) {
            bestScores[index] = score;
            save = true;
        }
        // Update counters and fire message
        int count = LevelData.getWorldSize(world);
        // On a first completion only, this raises the pack's finished count and logs the 50% mark
        // or the 100% mark when the count lands exactly on it.
        if (starOld == 0 && star > 0) {
            logLevelFinished(level);
            packFilled[worldIndex]++;
            if (packFilled[worldIndex] == (count + 1) / 2) { // 50%
                logPackHalfFinished(world);
            } else if (packFilled[worldIndex] == count) { // 100%
                logPackFinished(world);
            }
        }
        if (starOld != 3 && star == 3) {
            logLevelPerfect(level);
            packPerfect[worldIndex]++;
            if (packPerfect[worldIndex] == count) {
                logPackPerfect(world);
            }
        }
        // Runs whenever the level had no stars before, since a first completion moves the window
        // of open levels forward.
        if (starOld == 0) {
            // Update unlocked list
            updateUnlocked();
        }
        // Save on record update
        if (save) {
            // Persists everything only when a star count or best score improved.
            save();
        }
    }

    private void logLevelFinished(int level) {
        JewelsGame.instance.callbacks.logEvent("Level finished: " + level);
    }

    private void logLevelPerfect(int level) {
        JewelsGame.instance.callbacks.logEvent("Level perfect: " + level);
    }

    private void logPackHalfFinished(int level) {
        // Packs 3 and above also report their size in the event text.
        if (level < 3) {
            JewelsGame.instance.callbacks.logEvent("Pack 50% finished: " + level);
        } else {
            JewelsGame.instance.callbacks.logEvent("Pack 50% finished: " + level + " (" + LevelData.getWorldSize(level) + ")");
        }
    }

    private void logPackFinished(int level) {
        if (level < 3) {
            JewelsGame.instance.callbacks.logEvent("Pack finished: " + level);
        } else {
            JewelsGame.instance.callbacks.logEvent("Pack finished: " + level + " (" + LevelData.getWorldSize(level) + ")");
        }
    }

    private void logPackPerfect(int level) {
        if (level < 3) {
            JewelsGame.instance.callbacks.logEvent("Pack perfect: " + level);
        } else {
            JewelsGame.instance.callbacks.logEvent("Pack perfect: " + level + " (" + LevelData.getWorldSize(level) + ")");
        }
    }

    // Plain score storage and record operation
    public ScoreEntry[] scoresFor(GameMode mode) {
        // Returns the table for Classic or Time, creating it or resizing it to 10 slots; other
        // modes get null.
        ScoreEntry[] scores = null;
        switch (mode) {
            case Classic:
                classicScores = resizeScores(classicScores);
                scores = classicScores;
                break;
            case Time:
                timeScores = resizeScores(timeScores);
                scores = timeScores;
                break;
        }
        return scores;
    }

    /**
     * Keeps each table in descending order of points; a score of zero or less is ignored.
     */
    private void recordScore(GameMode mode, int points) {
        if (points > 0) {
            ScoreEntry arr[] = scoresFor(mode);
            if (arr != null) {
                // Find place, insert at
                int len = arr.length;
                int pos = -1;
                for (int i = 0; i < len; i++) {
                    // Slots fill from the front, so the first null means every later slot is empty
                    // too.
                    if (arr[i] == null) {
                        // Fill the first empty slot
                        arr[i] = new ScoreEntry(points, DateCode.currentDate());
                        return;
                    } else if (points > arr[i].points) {
                        pos = i;
                        break;
                    }
                }
                // Move up
                if (pos >= 0) {
                    if (pos != len - 1) {
                        // Shifts entries from pos down one place and drops the last one; inserting
                        // 400 into 500,300,200 gives pos 1, and 300 and 200 each move down.
                        System.arraycopy(arr, pos, arr, pos + 1, len - pos - 1);
                    }
                    // Insert
                    arr[pos] = new ScoreEntry(points, DateCode.currentDate());
                    // New highscore
                    save();
                }
            }
        }
    }

    /**
     * Classic and Time reuse their stored run or start a new one; Arcade and null leave no current
     * run.
     */
    public void setMode(GameMode newMode) {
        mode = newMode;
        if (mode != null) {
            switch (mode) {
                case Arcade:
                    current = null;
                    break;
                case Classic:
                    if (classicProgress == null) {
                        classicProgress = new BoardProgress();
                    }
                    current = classicProgress;
                    break;
                case Time: {
                    if (timeProgress == null) {
                        timeProgress = new TimedProgress();
                    }
                    current = timeProgress;
                }
                break;
            }
        } else {
            mode = null;
            current = null;
        }
    }

    public int getLevel() {
        return LevelState.levelId;
    }

    public GameMode getMode() {
        return mode;
    }

    public int getScore() {
        // Arcade reads the live level score; the other modes read the current run, which must
        // already be set.
        return isArcade() ? LevelState.score : current.score;
    }

    public boolean isArcade() {
        return mode == GameMode.Arcade;
    }

    public boolean isClassic() {
        return mode == GameMode.Classic;
    }

    public boolean isTimed() {
        return mode == GameMode.Time;
    }

    /**
     * A run is marked done and its score recorded only once, and later calls do nothing. The next
     * save then leaves the run out of the JSON.
     */
    public void finishMode() {
        if (!isArcade()) {
            if (!current.done) {
                current.done = true;
                recordScore(mode, current.score);
            }
        } else {
            LevelState.gameOver = true;
        }
    }

    public boolean isReadyGoEnabled() {
        return readyGoEnabled;
    }

    /**
     * Score factor of Classic and Time play: the stage reached in the current run.
     */
    public int getMultiplier() {
        return current.stage;
    }

    /**
     * Drops the current Classic or Time run, so a restart begins a fresh one. Arcade keeps no run.
     */
    public void reset() {
        if (isClassic()) {
            classicProgress = null;
        } else if (isTimed()) {
            timeProgress = null;
        }
        // Setting the same mode again creates the new empty run and points current at it.
        setMode(mode);
    }

    public void saveCurrentBoard() {
        if (current != null) {
            // A finished run's board is not snapshotted, since save leaves that run out anyway.
            if (current.done == false) {
                current.saveBoard();
            }
        }
    }

}
