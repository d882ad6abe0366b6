/*
 * Mutable record for one dictionary; the search code fills dicType and dicName, and sets index
 * when an entry is picked.
 */
package com.privenex.document.extension.dictionary;

public class DictionaryInfo
{
	public int index;
	public int dicType;
	public String dicName;
	public String dicNameSummary;
	public String dicLang;
	public String dicWhat;
	public String dicWhatSummary;
}
