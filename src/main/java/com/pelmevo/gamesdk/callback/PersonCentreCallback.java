/*
 * Gets either the loaded person-centre data or an error message in its place.
 */
package com.pelmevo.gamesdk.callback;

import com.pelmevo.gamesdk.bean.PersonCentre;

/**
 * The person-centre view.
 */
public interface PersonCentreCallback {
    void onPersonCentre(PersonCentre personCentre);

    void onPersonCentreError(String message);
}
