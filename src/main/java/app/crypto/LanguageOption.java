/*
 * Language choice with a display name and a code; toString returns the name so list widgets show
 * it.
 */
package app.crypto;

public class LanguageOption {
    public String name, code;

    public LanguageOption(String id, String name, String code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public String toString() {
        return name;
    }
}
