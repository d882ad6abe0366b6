/*
 * Card with a title, description, timestamp and optional URL, plus Gson Type constants for one
 * card or a list of cards. equals and hashCode use all four values.
 */
package com.vmware.roswell.framework.model;

import com.google.common.base.Objects;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class HeroCard {

    public static final Type HERO_CARD_TYPE = new TypeToken<HeroCard>() {
    }.getType();

    public static final Type HERO_CARD_LIST_TYPE = new TypeToken<List<HeroCard>>() {
    }.getType();

    private String title;
    private String description;
    private long timestamp;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (this == o) {
            result = true;
        } else if (o != null && getClass() == o.getClass()) {
            HeroCard other = (HeroCard) o;
            result = getTimestamp() == other.getTimestamp()
                    && getTitle().equals(other.getTitle())
                    && getDescription().equals(other.getDescription());

            // Only the URL is compared null-aware: two cards with no URL match, and a card with a
            // URL never matches one without.
            if (getUrl() != null) {
                result = result && getUrl().equals(other.getUrl());
            } else {
                result = result && (other.getUrl() == null);
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same four values that equals checks, so equal cards give equal hashes.
        return Objects.hashCode(getTitle(), getDescription(), getTimestamp(), getUrl());
    }
}
