/*
 * Drives a screen for creating or editing a favorite address by keeping the original place (when
 * editing) and the currently selected one, and comparing their address and notes to decide whether
 * saving is enabled. setDependencies must be called before the first view attach, because
 * onFirstViewAttach reads configuration. Saving checks for a duplicate name when creating, copies
 * alias, remoteId and notes into the selected address, and sends it through the web client. It
 * then stores the returned remote id, saves the address locally, and on the main thread hands it
 * to the view and logs an analytics event.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.favorite

import com.google.android.gms.maps.model.LatLng
import com.valmelia.booking.ids.AppConfig
import com.valmelia.booking.ids.StringIds
import com.valmelia.booking.lib.exception.BookingException
import com.valmelia.booking.lib.exception.CommunicationException
import com.valmelia.booking.lib.log.AnalyticsEvents
import com.valmelia.booking.lib.model.Place
import com.valmelia.booking.lib.model.SpecialAddress
import com.valmelia.booking.lib.network.WsClient
import com.valmelia.booking.lib.services.SpecialAddressProvider
import com.valmelia.booking.lib.utils.AnalyticsParams
import com.valmelia.booking.lib.utils.format.FormatUtilities
import com.arellomobile.mvp.MvpPresenter
import java.util.concurrent.Callable

class FavoriteAddressPresenter : MvpPresenter<FavoriteView>() {

    private lateinit var wsClient: WsClient
    private lateinit var specialAddressProvider: SpecialAddressProvider
    private lateinit var configuration: AppConfig

    /**
     * The place being edited, or null when creating; it is the baseline for hasChanges.
     */
    private var place: Place? = null
    /**
     * The address currently chosen on the screen; saving is impossible while it is null.
     */
    private var selectedPlace: Place? = null
    private var alias: String? = null
    private var notes: String? = null
    private var remoteId: Long? = null
    /**
     * Non-zero only when the edited place is a SpecialAddress; passed to the local save.
     */
    private var localId: Long = 0
    /**
     * True only when editing an existing place. It turns off the duplicate-name check in
     * saveFavorite.
     */
    private var loaded: Boolean = false

    /**
     * Set when a non-static name is given without an existing place, so that choosing an address
     * saves right away.
     */
    private var pendingSave: Boolean = false

    /**
     * A non-null viewModel means edit mode and sets both place and selectedPlace to it, so
     * hasChanges starts out false; otherwise the name alone is applied.
     */
    fun initialize(placeName: String?, viewModel: Place?, isStaticName: Boolean) {
        if (null != viewModel) {
            viewModel.also {
                place = it
                selectedPlace = it
                loadPlace(it)
            }
        } else {
            setAlias(placeName, isStaticName)

        }
    }

    fun setDependencies(wsClient: WsClient, specialAddressProvider: SpecialAddressProvider, configuration: AppConfig) {
        this.wsClient = wsClient
        this.specialAddressProvider = specialAddressProvider
        this.configuration = configuration
    }

    fun onAddressSelected(place: Place) {
        selectedPlace = place
        val changed = hasChanges()
        viewState.showTitle(place.description)
        viewState.setSaveEnabled(changed)
        // Automatic saving happens only when pendingSave is set, the selection differs from the
        // original and the alias is not blank.
        if (changed && validateInput() && pendingSave) {
            confirmSave(alias)
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.setSaveEnabled(hasChanges())
        // Whether the name field gets focus depends on the configuration flag.
        viewState.setNameFocus(configuration.isFavoriteNameEnabled)
    }

    fun refreshMap() {
        updateMapLocation()
    }

    fun restoreNotes() {
        viewState.openNoteInput(notes)
    }

    fun setFavoriteAlias(name: String) {
        alias = name
        // validateInput is called here for its side effect of hiding the loading indicator.
        validateInput()
    }

    fun setFavoriteNotes(notes: String?) {
        // Blank notes are stored as null, so clearing the notes of a place that had none counts as
        // no change.
        if (notes == null || notes.isBlank()) {
            this.notes = null
            viewState.showPlaceholder()
        } else {
            this.notes = notes
            viewState.showNotes(notes)
        }
        viewState.setSaveEnabled(hasChanges())
    }

    fun confirmSave(name: String?) {
        selectedPlace ?: return

        if (hasChanges()) {
            // The warning dialog appears only when editing an existing place; new addresses go
            // straight to saving.
            if (configuration.isEditNotesWarningEnabled && place != null) {
                // Not for creating new address
                viewState.showInfoDialog()
            } else {
                saveFavorite(name)
            }
        } else {
            // With nothing changed, saving just closes the screen.
            viewState.cancel()
        }
    }

    fun cancelEdit() {
        viewState.cancel()
    }

    fun saveAs(name: String?) {
        saveFavorite(name)
    }

    /**
     * Hides the loading indicator each time it runs, then reports whether both a place is selected
     * and the alias is not blank.
     */
    private fun validateInput(): Boolean {
        viewState.hideLoading()

        return selectedPlace != null && org.apache.commons.lang3.StringUtils.isNotBlank(alias)
    }

    private fun setAlias(placeName: String?, isStaticName: Boolean) {
        this.alias = placeName
        if (org.apache.commons.lang3.StringUtils.isNotBlank(placeName)) {
            viewState.setName(placeName)
            viewState.setNameEnabled(false)
            updateMapLocation()

            // For a static name pendingSave stays false, so the user must confirm the save
            // manually.
            pendingSave = !isStaticName
        }
    }


    private fun loadPlace(place: Place) {
        // Marks edit mode, which skips the duplicate-name check in saveFavorite.
        loaded = true

        alias = place.alias
        remoteId = place.remoteId
        localId = if (place is SpecialAddress) place.localId else 0

        viewState.setName(alias)
        place.addressReference?.notes?.let {
            this.notes = it
            viewState.showNotes(it)
        }
        viewState.showTitle(place.addressReference.address)
    }

    /**
     * Either a notes difference or an address difference enables saving.
     */
    private fun hasChanges(): Boolean {
        return notesChanged() || addressChanged()
    }

    private fun addressChanged(): Boolean {
        val address1 = place?.addressReference
        val address2 = selectedPlace?.addressReference

        // The same object, or both null, means no change. When creating, place is null, so any
        // selection whose address text is not null counts as changed.
        if (address1 === address2) return false
        if (address2 == null) return true
        if (address1?.address != address2.address) return true
        // A move of the pin with the same address text is still a change, because coordinates are
        // compared as well.
        if (address1?.latitude != address2.latitude) return true
        return address1?.longitude != address2.longitude
    }

    private fun notesChanged(): Boolean {
        // A null original (creating) against null current notes counts as unchanged.
        val notes = place?.addressReference?.notes
        if (notes != this.notes) {
            return true
        }
        return false
    }

    private fun updateMapLocation() {
        selectedPlace?.also {
            // With a selection, the map opens at its coordinates; without one, the search screen
            // opens.
            viewState.openMapPicker(LatLng(it.latitude, it.longitude))
        } ?: viewState.openSearch()
    }

    private fun saveFavorite(name: String?) {
        // Requires selectedPlace to be non-null; confirmSave returns early when it is null, while
        // saveAs does not check.
        val address = selectedPlace!!.addressReference
        // The callable runs at subscribe time on the calling thread, since only the inner update
        // call is moved to the io scheduler.
        rx.Observable.fromCallable(Callable<Void?> {
            // The duplicate check applies only when creating; a match fails the stream into the
            // error handler below.
            if (!loaded && specialAddressProvider.containsFavorite(name)) {
                throw BookingException(FormatUtilities.formatString(StringIds.Favorite_name_already_exists, name))
            }
            null
        })
                .flatMap { _ ->
                    address.apply {
                        // Writes into the selected place's own address object, for example turning
                        // "home" into "Home".
                        alias = org.apache.commons.lang3.StringUtils.capitalize(name)
                        remoteId = this@FavoriteAddressPresenter.remoteId
                        notes = this@FavoriteAddressPresenter.notes
                    }

                    // The remote update runs on the io scheduler and shows progress when
                    // subscribed. Its string reply is parsed into remoteId by RemoteIdMapper, the
                    // address is saved locally with localId, and results come back on the main
                    // thread.
                    wsClient.updateFavouriteAsObservable(address)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .doOnSubscribe { viewState.showProgress() }
                }
                .map(RemoteIdMapper(address))
                .flatMap { address ->
                    specialAddressProvider.saveFavorite(address, this.localId)
                }
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ address ->
                    viewState.hideProgress()
                    viewState.deliverAddress(address)
                    val event =
                            when {
                                // The name is compared case-insensitively with the localized Home
                                // and Work strings, so "HOME" logs "setHome" and any other name
                                // logs "setNewFavourite".
                                name.equals(FormatUtilities.getString(StringIds.Home), ignoreCase = true) -> "setHome"
                                name.equals(FormatUtilities.getString(StringIds.Work), ignoreCase = true) -> "setWork"
                                else -> "setNewFavourite"
                            }
                    AnalyticsEvents.logEvent(event, AnalyticsParams()
                            .apply {
                                put("name", name)
                                put("address", selectedPlace?.description ?: "")
                            }
                            .build())
                }, { e1 ->
                    viewState.hideProgress()
                    // Only network failures get the error dialog; every other error, including a
                    // duplicate name, is wrapped in a BookingException and shown.
                    if (e1 is CommunicationException && e1.isNetworkError)
                        viewState.showErrorDialog(e1)
                    else
                        viewState.showError(BookingException(e1))
                })
    }
}
