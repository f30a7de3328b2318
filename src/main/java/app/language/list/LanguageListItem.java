/*
 * Row type for the language list; getItemType 0 marks a language row.
 */
package app.language.list;

public interface LanguageListItem {
    int getItemType();
}
