package com.pelmevo.gamesdk.presenter;

/**
 * Base of the presenters.
 */
public class BasePresenter {
}
