/*
 * Creates one SharedInstance on the first getInstance call, while the static dictionary field
 * holds a DictionaryResult shared across the process.
 */
package app.instance;

import app.translate.model.DictionaryResult;

public class SharedInstance {

    public static SharedInstance instance ;

    public static DictionaryResult dictionary;

    public static SharedInstance getInstance() {
        if(instance == null)
            instance = new SharedInstance();
        return instance;
    }
}
