/*
 * Holds a user's language and listing length, either of which may be unset. The getters return
 * Optional so callers must handle the unset case. equals and hashCode compare both fields, and two
 * unset values count as equal.
 */
package com.garnolor.mda.client.services.to;

import java.io.Serializable;
import java.util.Objects;
import java.util.Optional;

/**
 * MDM user settings settings transfer wrapper
 */
public class MdaUserSettingsTO implements Serializable {

    /**
     * Attribute key names for the two settings.
     */
    public static final String LANGUAGE_ATTRIBUTE = "language";
    public static final String LISTING_ATTRIBUTE = "listing";

    private static final long serialVersionUID = -5126067401117702366L;

    private String language;
    private Integer listingLength;

    public MdaUserSettingsTO() {
        super();
    }

    /**
     * Accepts a null language or length, which the getters then report as empty.
     */
    public MdaUserSettingsTO(String language, Integer listingLength) {
        super();
        this.language = language;
        this.listingLength = listingLength;
    }

    public Optional<String> getLanguage() {
        return Optional.ofNullable(language);
    }

    public MdaUserSettingsTO setLanguage(String language) {
        this.language = language;
        return this;
    }

    public Optional<Integer> getListingLength() {
        return Optional.ofNullable(listingLength);
    }

    /**
     * Takes a primitive int that is autoboxed, so this setter can set a length but cannot clear it
     * back to null.
     */
    public MdaUserSettingsTO setListingLength(int listingLength) {
        this.listingLength = listingLength;
        return this;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof MdaUserSettingsTO)) return false;
      MdaUserSettingsTO that = (MdaUserSettingsTO) o;
      return Objects.equals(language, that.language) &&
          Objects.equals(listingLength, that.listingLength);
    }

    @Override
    public int hashCode() {
      return Objects.hash(language, listingLength);
    }
}
