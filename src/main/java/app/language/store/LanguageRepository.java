/*
 * Holds the language data behind the picker as a lazily created singleton. The constructor pairs
 * the countries_code and countries_name resource arrays by index into a code-to-name map and adds
 * a ParcelableFlag for each code to the static supportedLanguages list. Recent and default
 * languages are read from values stored through AppLogger, with fixed fallbacks when nothing is
 * stored.
 */
package app.language.store;

import android.content.Context;

import app.flag.model.ParcelableFlag;

import app.AppLogger;

import com.renvafen.language.TranslateAll.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LanguageRepository {

    public static LanguageRepository instance = null;
    public static ArrayList<ParcelableFlag> supportedLanguages = new ArrayList<>();
    public static ArrayList<ParcelableFlag> recentLanguages = new ArrayList<>();
    public HashMap<String, String> countryNames = new HashMap<>();

    public LanguageRepository(Context context){
        String[] key = context.getResources().getStringArray(R.array.countries_code);
        String[] value = context.getResources().getStringArray(R.array.countries_name);
        // The name array must be at least as long as the code array, or value[i] throws.
        for(int i = 0; i < key.length; i++) {
            this.countryNames.put(key[i], value[i]);
            // supportedLanguages is static and shared by every instance; getInstance keeps a
            // single instance so the list is filled once.
            this.supportedLanguages.add(new ParcelableFlag(key[i]));
        }
    }

    public static LanguageRepository getInstance(Context context) {
        if(instance == null)
            instance = new LanguageRepository(context);

        return instance;
    }

    public String getCountryName(String isoCode){
        String name = this.countryNames.get(isoCode);
        return name == null ? "Undefined" : name;
    }

    public ArrayList<ParcelableFlag> getRecentLanguages(int size) {
        recentLanguages.clear();

        String languages = AppLogger.get("RecentlyLanguages", null);
        if(languages != null) {
            // The stored value is a comma-separated code list, e.g. fr,de,it gives three flags
            // before trimming to size below.
            for (String s : languages.split(",")) {
                recentLanguages.add(new ParcelableFlag(s));
            }
        } else {
            recentLanguages.add(new ParcelableFlag("en"));
            recentLanguages.add(new ParcelableFlag("es"));
        }

        // With size 2 and three stored codes, a new two-element list copied from the front is
        // returned; otherwise the shared static list itself is returned.
        if(recentLanguages.size() <= size)
            return recentLanguages;
        else
            return new ArrayList<ParcelableFlag>(recentLanguages.subList(0, size));
    }

    public ParcelableFlag getDefaultSourceLanguage() {
        String lang1 = AppLogger.get("LANG1", null);
        if(lang1 == null)
            return new ParcelableFlag("en");
        else
            return new ParcelableFlag(lang1);
    }

    public ParcelableFlag getDefaultTargetLanguage() {
        String lang2 = AppLogger.get("LANG2", null);
        if(lang2 == null)
            return new ParcelableFlag("es");
        else
            return new ParcelableFlag(lang2);
    }

}
