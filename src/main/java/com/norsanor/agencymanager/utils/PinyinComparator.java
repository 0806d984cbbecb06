package com.norsanor.agencymanager.utils;

import com.norsanor.agencymanager.bean.SortModel;
import com.norsanor.agencymanager.parser.CharacterParser;

import java.util.Comparator;

/**
 * Orders the city list: by index letter A-Z with "#" last, and within a letter by the name's
 * pinyin.
 */
public class PinyinComparator implements Comparator<SortModel> {

    private final CharacterParser characterParser = CharacterParser.getInstance();

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return characterParser.getSelling(o1.getName()).compareTo(characterParser.getSelling(o2.getName()));
        }
        if ("#".equals(o1.getSortLetters())) {
            return 1;
        }
        if ("#".equals(o2.getSortLetters())) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
