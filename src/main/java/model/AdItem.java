/*
 * Gson fills these fields by name; keys missing from an entry leave the field null.
 */
package model;

/**
 * One promoted app of the promoted-apps list: its title, icon address and store link. The field
 * names are the keys of the list's JSON entries.
 */
public class AdItem {
    public String title;
    public String iconUrl;
    public String link;
}
