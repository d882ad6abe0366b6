/*
 * Checks EventCategoryColorMapper, which turns an event's category names into EventCategory values
 * carrying the preset colour resources for each category's index.
 */
package app.calendar.categories;

import static org.junit.Assert.assertEquals;

import app.category.EventCategory;
import app.category.ServerCategory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** An event's category names turned into the account's categories with their preset colours. */
public class EventCategoryColorMapperTest {

    private static ServerCategory server(String name, int colorIndex) {
        // The uuid is derived from the name, and the 1L and the address are the same for every
        // category.
        return new ServerCategory("uuid-" + name, name, colorIndex, 1L, "jdoe@example.com");
    }

    @Test
    public void serverCategoriesTakeTheirPresetColoursInTheEventsOrder() {
        // The result follows the order of the event's names rather than the server list, and a
        // name with no server category is dropped.
        List<EventCategory> categories = EventCategoryColorMapper.fromServerCategories(
                Arrays.asList(server("Red", 0), server("Blue", 7)),
                Arrays.asList("Blue", "Unknown", "Red"));

        assertEquals(Arrays.asList(
                new EventCategory("Blue", com.ws1.wha.R.color.cyan6, com.jalvidor.email.R.color.cat_preset7_bg),
                new EventCategory("Red", com.ws1.wha.R.color.bubblegum5, com.jalvidor.email.R.color.cat_preset0_bg)),
                categories);
        // Index 0 gives the same colours as EventCategory.fromIndex, so the mapper and fromIndex
        // agree on the presets.
        assertEquals(EventCategory.fromIndex("Red", 0), categories.get(1));
    }

    @Test
    public void theBackslashSeparatedListPicksOnlyTheAccountsCategories() {
        EventCategory work = EventCategory.fromIndex("Work", 1);
        EventCategory travel = EventCategory.fromIndex("Travel", 4);
        List<EventCategory> account = Arrays.asList(work, travel, EventCategory.fromIndex("Home", 2));

        // Names are split at backslashes and kept in the list's order, and only those the account
        // has are returned; an empty list gives none.
        assertEquals(Arrays.asList(travel, work),
                EventCategoryColorMapper.pickAccountCategories("Travel\\Gym\\Work", account));
        assertEquals(Collections.emptyList(), EventCategoryColorMapper.pickAccountCategories("", account));
    }

    @Test
    public void anUnknownColourIndexHasNoPreset() {
        // Index 25 has no preset and gives -1.
        assertEquals(-1, EventCategoryColorMapper.INSTANCE.presetColor(25));
    }
}
