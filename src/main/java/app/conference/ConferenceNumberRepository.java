/*
 * Declares a repository of conference entries on top of ConferenceNumberSource. It exposes
 * numbers, access codes and tags as separate string lists, replaces a number by index, and adds or
 * updates entries.
 */
package app.conference;

import com.jalvidor.conference.ConferenceNumberSource;

import java.util.List;

import annotations.NotNull;

/**
 * ConferenceNumberRepository API.
 */
public interface ConferenceNumberRepository extends ConferenceNumberSource {
    @NotNull List<String> getNumbers();

    void setNumberAt(int position, @NotNull final String number);

    @NotNull List<String> getAccessCodes();

    void addNumber(@NotNull final String title,
                   @NotNull final String number,
                   @NotNull final String accessCode);

    void updateNumber(@NotNull final String attendeeCode,
                      @NotNull final String activeCode);

    @NotNull List<String> getTags();
}
