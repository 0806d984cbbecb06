/*
 * Tests the city picker's steps. filledData repeats SearchAddressActivity's way of giving each
 * name an index letter from CharacterParser's pinyin. PinyinComparator orders the list with "#"
 * last, and SortAdapter finds the first row of a letter for the side bar. The test runs under
 * Robolectric because SortAdapter is built with an application context.
 */
package com.norsanor.agencymanager.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norsanor.agencymanager.adapter.SortAdapter;
import com.norsanor.agencymanager.bean.SortModel;
import com.norsanor.agencymanager.utils.PinyinComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The city picker of SearchAddressActivity: index letters from the pinyin, the sorted list, the
 * side bar's jump and the typed filter, done the way the screen does them.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    private final CharacterParser characterParser = CharacterParser.getInstance();

    /** SearchAddressActivity.filledData */
    private List<SortModel> filledData(String... names) {
        List<SortModel> list = new ArrayList<>();
        for (String name : names) {
            SortModel sortModel = new SortModel();
            sortModel.setName(name);
            // Takes the first character of the pinyin and upper-cases it. "1号港" spells "1haogang",
            // which gives "1"; that is not A–Z, so it becomes "#".
            String sortString = characterParser.getSelling(name).substring(0, 1).toUpperCase();
            sortModel.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
            list.add(sortModel);
        }
        return list;
    }

    private static List<String> namesOf(List<SortModel> list) {
        List<String> names = new ArrayList<>();
        for (SortModel model : list) {
            // Joins letter and name so that one list comparison checks both the index letters and
            // the order.
            names.add(model.getSortLetters() + model.getName());
        }
        return names;
    }

    @Test
    public void citiesAreIndexedAndSortedByPinyinWithOthersLast() {
        List<SortModel> cities = filledData("上海", "1号港", "深圳", "北京", "成都", "长沙", "香港", "厦门", "杭州", "澳门");
        Collections.sort(cities, new PinyinComparator());
        // Cities that share a letter follow their spelling, for example 厦门 ("xia…") before 香港
        // under X.
        assertEquals(Arrays.asList("A澳门", "B北京", "C长沙", "C成都", "H杭州", "S上海", "S深圳", "X厦门", "X香港", "#1号港"),
                namesOf(cities));

        // The side bar jumps to the first city of a letter; a letter without cities stays put.
        SortAdapter adapter = new SortAdapter(RuntimeEnvironment.getApplication(), cities);
        // S starts after A, B, two Cs and H, so it is at position 5. "#" is last, at 9. Q has no
        // city and gives -1.
        assertEquals(5, adapter.getPositionForSection('S'));
        assertEquals(9, adapter.getPositionForSection('#'));
        assertEquals(-1, adapter.getPositionForSection('Q'));
    }

    @Test
    public void typedPinyinMatchesTheStartOfTheFullSpelling() {
        assertEquals("chengdu", characterParser.getSelling("成都"));
        assertEquals("shenzhen", characterParser.getSelling("深圳"));
        // The filter compares typed pinyin with the start of the full spelling, so "xia" has to
        // find 厦门.
        assertTrue(characterParser.getSelling("厦门").startsWith("xia"));
        assertEquals("1haogang", characterParser.getSelling("1号港"));
    }
}
