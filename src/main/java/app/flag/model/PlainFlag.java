package app.flag.model;

import app.language.list.LanguageListItem;

/**
 * Language list item that only holds a flag code.
 */
public class PlainFlag implements LanguageListItem {

    public String code;

    public PlainFlag(String code) {
        this.code = code;
    }

    @Override
    public int getItemType() {
        // Item type 1 keeps plain flags apart from ParcelableFlag, which reports 0.
        return 1;
    }
}
