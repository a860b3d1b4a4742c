/*
 * Keeps the signed-in user's session and stores each profile's login and contact data, encrypted,
 * in SharedPreferences. The current UserSession lives in a BehaviorSubject, and most profile
 * fields are read and written through getPreferenceString and writePreferenceString, which pass
 * every value through CredentialCipher. On login, login asks the server for account data and
 * doLogin merges that data into the database and writes preferences; finishAuthentication then
 * publishes the session and saves the cards and fee settings. applyProfile rebuilds a session from
 * stored preferences and authenticates it. logout wipes one profile's keys and database rows, then
 * falls back to another logged-in profile or to anonymous. The active profile's code is kept under
 * ".profile_type" so it can be restored at startup.
 */
package com.valmelia.booking.lib.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.storage.preferences.PreferencesStore;
import com.valmelia.booking.ids.storage.preferences.Persistable;
import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.exception.ValidationException.ValidationErrorBuilder;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.AccountData;
import com.valmelia.booking.lib.model.AccountInfo;
import com.valmelia.booking.lib.model.ProfileInfo;
import com.valmelia.booking.lib.model.BookingProperty;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.Entity;
import com.valmelia.booking.lib.model.FeeSettings;
import com.valmelia.booking.lib.model.LoginCredentials;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.ReferenceType;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.network.AuthDataStorage;
import com.valmelia.booking.lib.network.AuthService;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.response.WsResponse;
import com.valmelia.booking.lib.services.merge.MergeProcessor;
import com.valmelia.booking.lib.services.push.PushTokenManager;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.services.sync.SyncStatistic;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.CredentialCipher;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.bus.EventBus;

import org.apache.commons.lang3.StringUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * Singleton, so every injected consumer shares one currentUser subject and one view of the stored
 * profile keys.
 */
@Singleton
public class LoginManager implements AuthDataStorage{
    /**
     * Broadcast codes sent through SyncNotificator: LOGOUT at the end of every logout, and
     * SWITCH_ACCOUNT from applyProfile when the server reports code 1031 but credentials or an
     * access token remain.
     */
    public static final int LOGOUT = 64;
    public static final int SWITCH_ACCOUNT = 128;

    private static final String TAG = LogTags.getTag(LoginManager.class);

    /**
     * Keys for business registration data. Only the password key is written through the cipher;
     * the other four are stored as given and read back with an empty-string default.
     */
    private static final String BUSINESS_REGISTRATION_DATA_ACCOUNT_NUMBER = "business_registration_data_account_number";
    private static final String BUSINESS_REGISTRATION_DATA_ACCOUNT_EMAIL = "business_registration_data_account_email";
    private static final String BUSINESS_REGISTRATION_DATA_ACCOUNT_PHONE = "business_registration_data_account_phone";
    private static final String BUSINESS_REGISTRATION_DATA_ACCOUNT_NAME = "business_registration_data_account_name";
    private static final String BUSINESS_REGISTRATION_DATA_ACCOUNT_PASSWORD = "business_registration_data_account_password";

    @Inject
    private WsClient client;
    @Inject
    private AuthService authService;
    @Inject
    private BookingPropertiesProvider propertiesProvider;
    @Inject
    private CreditCardManager creditCardManager;
    @Inject
    private BookingDatabaseHelper dataBaseHelper;
    @Inject
    private PushTokenManager pushTokenManager;
    /**
     * Holds the latest session. initializeProperties publishes the first value, so getValue is
     * non-null once the constructor returns, and new subscribers receive the latest session at
     * once.
     */
    private BehaviorSubject<UserSession> currentUser = BehaviorSubject.create();
    /**
     * Created in initializeProperties. Every profile field read or written through
     * getPreferenceString or writePreferenceString passes through it, so it must exist before any
     * such call.
     */
    private CredentialCipher credentialCipher;
    /**
     * Saves and loads Persistable objects under a per-profile key prefix. read and write use it,
     * and logout and onUpgradeDataStorage clear those prefixes.
     */
    private PreferencesStore preferenceWriter;
    private SharedPreferences sharedPreferences;

    private AppConfig configuration;
    private Context context;

    /**
     * Decrypted stored password of the active profile, or null when none is stored.
     */
    private String getCurrentPassword() {
        return getPreferenceString(getCurrentUser().getProfile().getPasswordKey());
    }

    /**
     * Creates the builder only on the first failing check, so preloginValidation can test for null
     * to decide whether to throw, while later checks add to the same builder.
     */
    private static ValidationErrorBuilder initIfNeed(ValidationException.ValidationErrorBuilder validationErrorBuilder) {
        return validationErrorBuilder == null ? new ValidationException.ValidationErrorBuilder() : validationErrorBuilder;
    }

    @Inject
    public LoginManager(Context context, SharedPreferences sharedPreferences, AppConfig config) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.configuration = config;

        initializeProperties();
    }

    /**
     * Used by changePasswordAsObservable. The password is stored only on a successful response,
     * and commit is synchronous, so the session refresh that follows reads the new value. Returns
     * the response's success flag.
     */
    private Boolean storePasswordIfSuccessful(Profile accountType, String password, WsResponse response) {
        boolean isSuccessful = response.isSuccessful();
        if (isSuccessful) {
            Editor editor = sharedPreferences.edit();
            writePreferenceString(editor, accountType.getPasswordKey(), password);
            editor.commit();
        }
        return isSuccessful;
    }

    /**
     * A PRIVATE profile that is not logged in falls back to ANONYMOUS, and a BUSINESS profile that
     * is not logged in throws. ANONYMOUS always counts as logged in. On a CommunicationException,
     * ANONYMOUS still finishes with an empty ProfileInfo and rethrow passes the error up.
     * Otherwise code 1031 either logs out or broadcasts SWITCH_ACCOUNT, and any other code logs
     * the profile out.
     */
    private void applyProfile(Profile profile, boolean rethrow) throws CommunicationException {
        if (!isLoggedInAs(profile)) {
            if (profile == Profile.PRIVATE) {
                profile = Profile.ANONYMOUS;
            } else if (profile == Profile.BUSINESS) {
                //in this case, nothing can be done because user can't use profile which hasn't logged in.
                throw new IllegalArgumentException("Can't apply profile " + profile + ", b/c it hasn't logged in.");
            }
        }

        final String tag = TAG + "[applyProfile(" + profile + ")]";
        // The session is rebuilt from preferences, so its credentials are the last ones saved for
        // this profile, not those of the session currently published.
        UserSession details = createUserDetails(profile);
        try {
            LoginCredentials authenticationInfo = details.getCredentials();
            // authService is refreshed with these credentials before the authenticate call, so
            // that call runs with the chosen profile's data.
            authService.refresh(authenticationInfo);
            ProfileInfo profileInfo = client.authenticate(authenticationInfo);
            ApplicationLog.logDebug(tag, "finish applying profile");
            finishAuthentication(details, profileInfo);
        } catch (CommunicationException e) {
            // ANONYMOUS is checked before rethrow, so even switchProfileInRuntime never sees a
            // failure for the anonymous profile.
            if (profile == Profile.ANONYMOUS) {
                finishAuthentication(details, new ProfileInfo());
            } else if (rethrow) {
                throw e;
            } else {
                // 1031 is the only code that keeps the profile logged in when the call fails.
                boolean invalidAuthentication = e.getCodes().contains(1031);
                if (invalidAuthentication) {
                    // The stored session is published first because getActiveAuthenticationInfo
                    // reads the published session, so the check below tests this profile's
                    // credentials.
                    setCurrentUser(createUserDetails(profile));
                    //if private account not logged in and no token
                    //then it can't re-establish connection
                    if (!getActiveAuthenticationInfo().hasCredentials() && client.getAccessToken() == null) {
                        //then just logging out
                        logout(profile);
                    } else {
                        //otherwise, send broadcast and handle it
                        new SyncProcessor.SyncNotificator(context).sendBroadcastNotification(SWITCH_ACCOUNT);
                    }
                } else {
                    // logout can call applyProfileInRuntime for a fallback profile, which may end
                    // here again. For example, logging out BUSINESS falls back to PRIVATE; if that
                    // fails it logs out PRIVATE and falls back to ANONYMOUS, which never logs out.
                    logout(profile);
                }
            }
        }
    }

    /**
     * Sends the session's credentials to the server in a blocking call. Used by the Rx chains to
     * switch the server-side session.
     */
    private void createSessionOnServer(UserSession userSession) throws CommunicationException {
        client.login(userSession.getCredentials());
    }

    /**
     * Wraps logout for the Callable in logoutObservable. logout returns true on every path that
     * ends normally, and any exception goes to the subscriber's onError.
     */
    private Boolean logoutOrThrow(Profile accountType) throws Exception {
        return logout(accountType);
    }

    /**
     * The account number is always written, so a null value removes the stored one. Login and
     * password are written only when not blank, so blank input keeps the values already stored.
     * The caller commits the editor.
     */
    private void fillAuthenticationInfo(LoginCredentials credentials, Editor editor) {
        Profile accountType = credentials.getProfile();
        writePreferenceString(editor, accountType.getAccountNumberKey(), credentials.getAccountNumber());

        String login = credentials.getLogin();
        if (!LogTags.isBlank(login)) {
            writePreferenceString(editor, accountType.getLoginKey(), login);
        }
        final String password = credentials.getPassword();
        if (!LogTags.isBlank(password)) {
            writePreferenceString(editor, accountType.getPasswordKey(), password);
        }
    }

    /**
     * All five contact and identity fields are written without conditions, so a null field in the
     * session removes its stored key. The credentials follow, with the blank-keeps-old rule of
     * fillAuthenticationInfo.
     */
    private void fillUserDetails(UserSession details, Editor editor) {
        Profile profileType = details.getProfile();
        writePreferenceString(editor, profileType.getPhoneKey(), details.getPhone());
        writePreferenceString(editor, profileType.getEmailKey(), details.getEmail());
        writePreferenceString(editor, profileType.getNameKey(), details.getName());
        writePreferenceString(editor, profileType.getAccountNameKey(), details.getAccountName());
        writePreferenceString(editor, profileType.getUserIdKey(), details.getUserId());
        LoginCredentials credentials = details.getCredentials();
        fillAuthenticationInfo(credentials, editor);
    }

    /**
     * The profile comparison must run before setCurrentUser at the end; after it, the published
     * profile would always equal the new one and SyncStatistic.KEY would never be posted. The
     * profile code is committed under ".profile_type" so parseCurrentProfile restores it on the
     * next start.
     */
    private void finishAuthentication(UserSession details, ProfileInfo profile) {
        Profile profileType = details.getProfile();
        if (profileType != getCurrentUser().getProfile()) {
            EventBus.getDefault().post(SyncStatistic.KEY);
        }

        Editor editor = sharedPreferences.edit();
        editor.putString(".profile_type", String.valueOf(profileType.code()));
        editor.commit();

        // Account name and user id come from the server's ProfileInfo and are set only in memory
        // here; doLogin and saveUserDetails are what write them to preferences.
        details.setAccountName(profile.getAccountName());
        details.setUserId(profile.getUserId());
        setCurrentUser(details);
        ApplicationLog.logKeyValue("Booker", String.valueOf(profile.getBookerId()));

        creditCardManager.saveCreditCard(profile.getPrimaryCreditCard());
        creditCardManager.saveCreditCard(profile.getSecondaryCreditCard());

        // Fee settings are applied only when the server sent them; otherwise the provider keeps
        // its previous settings.
        FeeSettings feeSettings = profile.getFeeSettings();
        if (feeSettings !=null){
            propertiesProvider.setGratuitiesSettings(feeSettings);
        }
    }

    private String getProfileName(Profile profileType) {
        return getPreferenceString(profileType.getNameKey());
    }

    /**
     * ANONYMOUS when the configuration allows it, otherwise PRIVATE. Used when no valid profile
     * code is stored.
     */
    private Profile getDefaultProfile() {
        return configuration.isAnonymousAllowed() ? Profile.ANONYMOUS : Profile.PRIVATE;
    }

    /**
     * A null key or a missing value gives null. When decryption fails, the raw stored string is
     * encrypted, written back under the same key with apply (asynchronous) and the new ciphertext
     * is decrypted, so the value is stored encrypted from then on. If that also fails, the result
     * is null.
     */
    private String getPreferenceString(String key) {
        String encrypted = null;
        if (key != null) {
            encrypted = sharedPreferences.getString(key, null);
        }
        String result = null;
        if (encrypted != null) {
            try {
                result = credentialCipher.decrypt(encrypted);
            } catch (Exception e) {
                Editor editor = sharedPreferences.edit();
                String writeResult = writePreferenceString(editor, key, encrypted);
                editor.apply();
                if (writeResult != null) {
                    try {
                        result = credentialCipher.decrypt(writeResult);
                    } catch (Exception ignored) {}
                }
            }
        }
        return result;
    }

    private String getProfilePhone(Profile profileType) {
        return getPreferenceString(profileType.getPhoneKey());
    }

    /**
     * The store and the cipher are created first because parseCurrentProfile and createUserDetails
     * read through the cipher. A non-anonymous profile without stored credentials is only logged
     * as an error and is still published.
     */
    private void initializeProperties() {
        preferenceWriter = new PreferencesStore(sharedPreferences);
        credentialCipher = new CredentialCipher(context);

        ApplicationLog.logPreferences(TAG, sharedPreferences);
        //determine profile type.
        Profile profileType = parseCurrentProfile();
        UserSession details = createUserDetails(profileType);
        if (!details.getCredentials().hasCredentials()
                && profileType != Profile.ANONYMOUS) {
            ApplicationLog.logError(TAG, "Authentication info is incorrect for some reason.");
        }
        setCurrentUser(details);
    }

    /**
     * Each non-null entity is stamped with accountId, which callers pass as the profile code, then
     * merged against an empty existing list. A null or empty list does nothing. SQL errors are
     * only logged, so a failed merge does not stop doLogin.
     */
    private <T extends Entity> void mergeData(Class<T> clazz, List<T> newData, int accountId) {
        if (!CollectionUtils.isEmpty(newData)) {
            for (T service : newData) {
                if (service != null) {
                    service.setAccountId(accountId);
                }
            }
            try {
                new MergeProcessor(dataBaseHelper).merge(clazz, Collections.<T>emptyList(), newData);
            } catch (SQLException e) {
                ApplicationLog.logDebugWithThrowable(TAG, "can't merge entities", e);
            }
        }
    }

    /**
     * Reads the stored code and looks up the Profile whose "code" field matches it. A missing
     * value, an unparseable value such as "abc", or a code with no match leaves result null. The
     * default profile is then committed back, so later reads agree.
     */
    private Profile parseCurrentProfile() {
        String profile = this.sharedPreferences.getString(".profile_type", null);
        Profile result = null;
        if (!LogTags.isBlank(profile)) {
            //restore from persisted state
            try {
                result = CollectionUtils.findByField(Profile.class, "code", Integer.parseInt(profile));
            } catch (NumberFormatException e) {
                ApplicationLog.logErrorWithThrowable(TAG, "unknown profile type in sharedPreferences", e);
            }
        }

        if (result == null) {
            result = getDefaultProfile();
            Editor editor = this.sharedPreferences.edit();
            editor.putString(".profile_type", String.valueOf(result.code()));
            editor.commit();
        }
        return result;
    }

    /**
     * Broadcasts notification code 1; clearProfile sends it after deleting account data.
     */
    private void sendAddressesUpdatedBroadcast() {
        new SyncProcessor.SyncNotificator(context).sendBroadcastNotification(1);
    }

    /**
     * A null key writes nothing and returns null. A null value is passed to putString as null,
     * which Android treats as a removal of the key. The ciphertext is returned so
     * getPreferenceString can decrypt it directly. The caller must commit or apply the editor.
     */
    private String writePreferenceString(Editor editor, String key, String value) {
        String encrypted = null;
        if (key != null) {
            if (value != null) {
                encrypted = credentialCipher.encrypt(value);
            }
            editor.putString(key, encrypted);
        }
        return encrypted;
    }

    /**
     * Writes the published session's fields back to preferences. Any null field removes its stored
     * key.
     */
    public void applyProfileChanges() {
        Editor editor = sharedPreferences.edit();
        fillUserDetails(currentUser.getValue(), editor);
        editor.commit();
    }

    /**
     * With rethrow false, applyProfile handles every CommunicationException itself, so this catch
     * is not reached. The IllegalArgumentException for a BUSINESS profile that is not logged in is
     * unchecked and still reaches the caller.
     */
    public void applyProfileInRuntime(Profile profile) {
        try {
            applyProfile(profile, false);
        } catch (CommunicationException ignored) {
            //never happens
        }
    }

    /**
     * The profile is resolved when this method is called, not on subscription, so the new password
     * is stored for the profile that was active at call time. Steps: read the account info on the
     * io scheduler, send the change, store the password on success, then refresh the session.
     * Emits false when the server rejects the change; results are delivered on the main thread.
     */
    public Observable<Boolean> changePasswordAsObservable(final String password) {
        final Profile profile = CollectionUtils.findByField(Profile.class, "code", getCurrentAccountInfo().getCode());
        return Observable.fromCallable(new Callable<AccountInfo>() {

            @Override
            public AccountInfo call() {
                return getCurrentAccountInfo();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<AccountInfo, Observable<WsResponse>>() {

                    @Override
                    public Observable<WsResponse> call(AccountInfo info) {
                        return client.changePasswordAsObservable(info.getAccountNumber(), info.getPhone(), info.getEmail(),
                                password);
                    }
                })
                .map(new Func1<WsResponse, Boolean>() {

                    @Override
                    public Boolean call(WsResponse response) {
                        return storePasswordIfSuccessful(profile, password, response);
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {

                    // Re-publishes the session from preferences, so it picks up the new password,
                    // and logs in on the server again, but only when the captured profile is still
                    // active. Returns true in both cases.
                    private Boolean refreshSessionFor(Profile profile) throws Exception {
                        if (getCurrentUser().getProfile() == profile) {
                            setCurrentUser(createUserDetails(profile));
                            createSessionOnServer(currentUser.getValue());
                        }

                        return true;
                    }

                    @Override
                    public Observable<Boolean> call(Boolean wasPasswordChanged) {
                        if (wasPasswordChanged) {
                            return Observable.fromCallable(new Callable<Boolean>() {

                                @Override
                                public Boolean call() throws Exception {
                                    return refreshSessionFor(profile);
                                }

                            });
                        } else {
                            // A rejected change ends here with false and no session refresh.
                            return Observable.just(wasPasswordChanged);
                        }
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * apply removes the keys from memory at once and writes them to disk in the background.
     */
    public void clearBusinessRegistrationData() {
        sharedPreferences.edit()
                .remove(BUSINESS_REGISTRATION_DATA_ACCOUNT_NUMBER)
                .remove(BUSINESS_REGISTRATION_DATA_ACCOUNT_EMAIL)
                .remove(BUSINESS_REGISTRATION_DATA_ACCOUNT_PHONE)
                .remove(BUSINESS_REGISTRATION_DATA_ACCOUNT_NAME)
                .remove(BUSINESS_REGISTRATION_DATA_ACCOUNT_PASSWORD)
                .apply();
    }

    /**
     * Account data rows are keyed by profile code (see mergeData), so rows with account_id equal
     * to type.code() are deleted. The ReferenceType update has no where clause, so it sets
     * account_id to -1 on every ReferenceType row. An SQLException stops the loop and skips the
     * broadcast.
     */
    @Override
    public void clearProfile(Profile type) {
        try {
            for (Class entityClass : dataBaseHelper.getRegisteredClasses()) {
                Dao dao = dataBaseHelper.getDao(entityClass);
                //reference types are detached from the account instead of being deleted.
                if (ReferenceType.class.equals(entityClass)) {
                    UpdateBuilder persistentStringUpdateBuilder = dao.updateBuilder();
                    persistentStringUpdateBuilder.updateColumnValue("account_id", -1);
                    persistentStringUpdateBuilder.update();
                } else {
                    DeleteBuilder deleteBuilder = dao.deleteBuilder();
                    deleteBuilder.where().eq("account_id", new SelectArg(type.code()));
                    deleteBuilder.delete();
                }
            }
            //then notify about changing
            sendAddressesUpdatedBroadcast();
        } catch (SQLException e) {
            ApplicationLog.logDebugWithThrowable(TAG, "error", e);
        }
    }

    /**
     * Login, password and account number are decrypted from this profile's keys, and any missing
     * one comes back null. The profile and the app version name are added from the arguments and
     * the configuration.
     */
    public LoginCredentials createAuthenticationInfo(Profile type) {
        return new LoginCredentials(getPreferenceString(type.getLoginKey()),
                getPreferenceString(type.getPasswordKey()),
                getProfileAccountNumber(type),
                type,
                configuration.getVersionName());
    }

    /**
     * The snapshot is built only from preferences, so it shows the last committed values, not the
     * fields of the session currently published.
     */
    public UserSession createUserDetails(Profile type) {
        UserSession details = new UserSession();

        details.setName(getProfileName(type));
        details.setPhone(getProfilePhone(type));
        details.setEmail(getProfileEmail(type));
        details.setAccountName(getProfileAccountName(type));
        details.setUserId(getProfileUserId(type));
        details.setCredentials(createAuthenticationInfo(type));
        return details;
    }

    /**
     * The server's account name and user id are published first, so the merges and the
     * reference-sync check below see the new profile. Next come services and booking properties,
     * and for BUSINESS also reference types. Then the logged-in flag, the session fields and the
     * server's contact data are committed in one editor. Last, finishAuthentication publishes a
     * fresh snapshot read back from preferences.
     */
    public void doLogin(UserSession details, AccountData response) {
        ProfileInfo profileInfo = response.getProfile();

        Profile currentProfileType = details.getProfile();
        details.setAccountName(profileInfo.getAccountName());
        details.setUserId(profileInfo.getUserId());
        setCurrentUser(details);
        pushTokenManager.backgroundUpdatePushToken();

        //update booking settings
        int accountId = currentProfileType.code();

        mergeData(BookingService.class, response.getAllServices(), accountId);
        mergeData(BookingProperty.class, response.getBookingSettings(), accountId);
        final Profile currentUserProfile = getCurrentUser().getProfile();
        if (currentUserProfile == Profile.BUSINESS) {
            //reference types are updated for business account only
            mergeData(ReferenceType.class, response.getReferenceTypes(), accountId);
            // The flag is set only if the published profile is still the one read just above, in
            // case it changed while the statistic was being fetched.
            SyncStatistic syncStatistic = ObtainEverythingRequestProcessor.getSyncStatistic(LoginManager.this);
            if (getCurrentUser().getProfile() == currentUserProfile) {
                syncStatistic.setReferenceSyncDone(true);
            }
        }
        details.getCredentials().markVerified();
        Editor editor = sharedPreferences.edit();
        // This flag is what isLoggedInAs reads, and logout removes it.
        editor.putBoolean(currentProfileType.getLoggedInKey(), true);
        fillUserDetails(details, editor);

        if (profileInfo != null) {
            // The server's name, email and phone are written after fillUserDetails, so they
            // replace the same keys that were just written from the session in this editor.
            writePreferenceString(editor, currentProfileType.getNameKey(), profileInfo.getName());
            writePreferenceString(editor, currentProfileType.getEmailKey(), profileInfo.getEmail());
            writePreferenceString(editor, currentProfileType.getPhoneKey(), profileInfo.getPhone());
        }

        //if logged in as private account, drop anonymous details with the same phone
        if (details.getProfile() == Profile.PRIVATE) {
            Profile otherProfile = Profile.ANONYMOUS;
            // Compares the stored anonymous phone with the server phone, or with the session phone
            // when no ProfileInfo came back. On a match, the anonymous name, email and phone keys
            // are removed in the same commit.
            if (CollectionUtils.areEqual(getProfilePhone(otherProfile),
                    profileInfo != null ? profileInfo.getPhone() : details.getPhone())) {
                writePreferenceString(editor, otherProfile.getPhoneKey(), null);
                writePreferenceString(editor, otherProfile.getEmailKey(), null);
                writePreferenceString(editor, otherProfile.getNameKey(), null);
            }

        }
        editor.commit();
        // A fresh snapshot is passed rather than details, so the published session holds exactly
        // the values just committed.
        finishAuthentication(createUserDetails(details.getProfile()), profileInfo);
    }

    /**
     * Only the profile type is taken from the argument; email, phone and account number are read
     * from preferences, so unsaved edits on the session object are ignored.
     */
    public AccountInfo getAccountInfo(UserSession profile) {
        Profile profileType = profile.getProfile();
        String accountNumber = getProfileAccountNumber(profileType);
        String email = getProfileEmail(profileType);
        String phone = getProfilePhone(profileType);
        return new AccountInfo(email, phone, accountNumber, profileType.code());
    }

    /**
     * Gets active information to authenticate with server.
     */
    @Override
    public LoginCredentials getActiveAuthenticationInfo() {
        // Returns the credentials object of the published session itself, so a setCredentials call
        // from saveAuthenticationInfo is visible here at once.
        return getCurrentUser().getCredentials();
    }

    public String getBusinessRegistrationDataAccountNumber() {
        return sharedPreferences.getString(BUSINESS_REGISTRATION_DATA_ACCOUNT_NUMBER, "");
    }

    public String getBusinessRegistrationDataEmail() {
        return sharedPreferences.getString(BUSINESS_REGISTRATION_DATA_ACCOUNT_EMAIL, "");
    }

    public String getBusinessRegistrationDataName() {
        return sharedPreferences.getString(BUSINESS_REGISTRATION_DATA_ACCOUNT_NAME, "");
    }

    /**
     * The password is the only registration field stored through the cipher, so it is decrypted
     * here, and an empty string is returned when none is stored.
     */
    public String getBusinessRegistrationDataPassword() {
        String password = getPreferenceString(BUSINESS_REGISTRATION_DATA_ACCOUNT_PASSWORD);
        return password == null ? "" : password;
    }

    public String getBusinessRegistrationDataPhone() {
        return sharedPreferences.getString(BUSINESS_REGISTRATION_DATA_ACCOUNT_PHONE, "");
    }

    public AccountInfo getCurrentAccountInfo() {
        return getAccountInfo(getCurrentUser());
    }

    /**
     * Returns the shared, mutable published session, which is non-null after construction.
     */
    @Deprecated
    public UserSession getCurrentUser() {
        return currentUser.getValue();
    }

    /**
     * Emits the latest session on subscription and each later one. The null filter must come first
     * because the second filter calls isValid on the value.
     */
    public Observable<UserSession> getCurrentUserAsObservable() {
        return currentUser.filter(new Func1<UserSession, Boolean>() {

            @Override
            public Boolean call(UserSession currentUser) {
                return currentUser != null;
            }
        }).filter(new Func1<UserSession, Boolean>() {

            @Override
            public Boolean call(UserSession currentUser) {
                return currentUser.isValid();
            }
        });
    }

    public String getProfileAccountName(Profile type) {
        return getPreferenceString(type.getAccountNameKey());
    }

    public String getProfileAccountNumber(Profile type) {
        return getPreferenceString(type.getAccountNumberKey());
    }

    public String getProfileEmail(Profile type) {
        return getPreferenceString(type.getEmailKey());
    }

    public String getProfileUserId(Profile profile) {
        return getPreferenceString(profile.getUserIdKey());
    }

    /**
     * Returns true when stored credentials or an access token exist. Otherwise, when anonymous use
     * is allowed, it switches to the anonymous profile and still returns true. It returns false
     * only when anonymous use is not allowed.
     */
    public boolean hasCorrectAuthInfo() {
        boolean result = currentUser.getValue().getCredentials().hasCredentials() || client.getAccessToken() != null;
        if (!result) {
            if (configuration.isAnonymousAllowed()) {
                switchToAnonymous();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * defaultString turns a missing business account number into "", so it then matches only an
     * empty argument, and a null argument never matches.
     */
    public boolean hasLoggedByAccountNumber(String accountNumber) {
        return StringUtils.equals(StringUtils.defaultString(getProfileAccountNumber(Profile.BUSINESS)), accountNumber);
    }

    /**
     * ANONYMOUS is not counted, even though isLoggedInAs always reports it as logged in.
     */
    public boolean hasNoLogin() {
        return !isLoggedInAs(Profile.BUSINESS) && !isLoggedInAs(Profile.PRIVATE);
    }

    public boolean hasRegistrationData(String accountNumber) {
        return StringUtils
                .equals(sharedPreferences.getString(BUSINESS_REGISTRATION_DATA_ACCOUNT_NUMBER, ""), accountNumber);
    }

    /**
     * For a private profile it checks BUSINESS. For any other profile, ANONYMOUS included, it
     * checks PRIVATE.
     */
    public boolean hasSecondProfile(Profile profile) {
        Profile second = profile.isPrivate() ? Profile.BUSINESS : Profile.PRIVATE;
        return isLoggedInAs(second);
    }

    /**
     * ANONYMOUS always counts as logged in. For other profiles it reads the flag set by doLogin; a
     * missing key defaults to false.
     */
    public boolean isLoggedInAs(Profile type) {
        return type == Profile.ANONYMOUS || sharedPreferences.getBoolean(type.getLoggedInKey(), false);
    }

    /**
     * StringUtils.equals is null-safe, so a null argument matches when no password is stored.
     */
    public boolean isPasswordEquals(String compare) {
        return StringUtils.equals(compare, getCurrentPassword());
    }

    /**
     * Only PRIVATE and BUSINESS may log in. The flag sent to the server is true when the published
     * profile is BUSINESS. A failed request throws before any local state changes.
     */
    public void login(UserSession details) throws CommunicationException {
        Profile profile = details.getProfile();
        if (profile != Profile.PRIVATE && profile != Profile.BUSINESS) {
            throw new IllegalArgumentException();
        }
        LoginCredentials credentials = details.getCredentials();
        boolean createANewOne = getCurrentUser().getProfile() == Profile.BUSINESS;
        AccountData response = client.loginRequest(credentials, createANewOne);
        doLogin(details, response);
    }

    /**
     * Fallback choice: BUSINESS falls back to PRIVATE if PRIVATE is logged in. PRIVATE falls back
     * to BUSINESS only when anonymous use is disabled. Every other case uses ANONYMOUS if it is
     * allowed, else nothing. For example, logging out PRIVATE while BUSINESS is logged in and
     * anonymous use is allowed lands on ANONYMOUS.
     */
    public boolean logout(Profile accountType) {
        //switch account based on other profile if it has logged in.
        Profile toSet = null;
        Profile currentProfileType = accountType;
        if (currentProfileType == Profile.BUSINESS && isLoggedInAs(Profile.PRIVATE)) {
            toSet = Profile.PRIVATE;
        } else if (currentProfileType == Profile.PRIVATE && isLoggedInAs(Profile.BUSINESS) && !configuration.isAnonymousAllowed()) {
            toSet = Profile.BUSINESS;
        } else {
            if (configuration.isAnonymousAllowed()) {
                toSet = Profile.ANONYMOUS;
            }
        }

        Editor editor = sharedPreferences.edit();
        writePreferenceString(editor, accountType.getPasswordKey(), null);
        // Writing null through writePreferenceString removes the logged-in flag, so isLoggedInAs
        // then falls back to false for this profile.
        writePreferenceString(editor, accountType.getLoggedInKey(), null);
        //revert preferences store
        writePreferenceString(editor, accountType.getPhoneKey(), null);
        writePreferenceString(editor, accountType.getEmailKey(), null);
        writePreferenceString(editor, accountType.getNameKey(), null);
        writePreferenceString(editor, accountType.getAccountNumberKey(), null);
        writePreferenceString(editor, accountType.getAccountNameKey(), null);
        writePreferenceString(editor, accountType.getUserIdKey(), null);

        writePreferenceString(editor, accountType.getDefaultMopKey(), null);
        // Clears the profile's Persistable values in the same editor, so the commit below removes
        // them together with the credential and contact keys.
        preferenceWriter.clearPrefix(editor, accountType.getPropertyPrefix(), new SyncStatistic());
        editor.commit();

        ObtainEverythingRequestProcessor.getSyncStatistic(this).disposeStatistic();
        // The cleanup in finally runs even if clearing the push token throws: auth logout,
        // database wipe, cookies, profile switch and the LOGOUT broadcast. The exception then
        // still reaches the caller and true is not returned.
        try {
            pushTokenManager.clearPushToken();
        } finally {
            authService.logOut();
            clearProfile(accountType);
            client.clearCookies();
            if (toSet != null) {
                applyProfileInRuntime(toSet);
            } else {
                // With no fallback, the session is rebuilt for the profile stored under
                // ".profile_type". That may be the profile just logged out, whose keys are now
                // cleared.
                UserSession details = createUserDetails(parseCurrentProfile());
                setCurrentUser(details);
            }

            new SyncProcessor.SyncNotificator(context).sendBroadcastNotification(LOGOUT);
        }
        return true;
    }

    /**
     * logout runs only on subscription, on the subscribing thread, since no scheduler is set.
     */
    public Observable<Boolean> logoutObservable(final Profile accountType) {
        return Observable.fromCallable(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                return logoutOrThrow(accountType);
            }

        });
    }

    /**
     * Clears the Persistable data under every profile prefix in one commit. Credential and contact
     * keys are left untouched.
     */
    @Override
    public void onUpgradeDataStorage() {
        Editor editor = sharedPreferences.edit();
        for (Profile profileType : Profile.values()) {
            preferenceWriter.clearPrefix(editor, profileType.getPropertyPrefix(), new SyncStatistic());
        }
        editor.commit();
    }

    /**
     * Checks add up rather than stopping at the first failure: each failing check adds its code
     * and replaces the message. For example, a blank email and a blank password give codes 1013
     * and 1016 and the error_required_fields message. Nothing is thrown when all checks pass.
     */
    public void preloginValidation(UserSession userSession) throws ValidationException {
        ValidationErrorBuilder exceptionBuilder = null;

        Profile profile = userSession.getProfile();
        String email = userSession.getEmail();
        String password = userSession.getCredentials().getPassword();
        boolean emailValid = BookingBusinessLogic.isEmailValid(false, email);
        if (!emailValid) {
            exceptionBuilder = initIfNeed(null);
            exceptionBuilder.addCode(1013);
            exceptionBuilder.setMessage(
                    context.getResources().getString(StringUtils.isBlank(email) ? StringIds.error_required_fields : StringIds.error_invalid_email));
        }

        if (profile == Profile.BUSINESS && LogTags.isBlank(userSession.getCredentials().getAccountNumber())) {
            exceptionBuilder = initIfNeed(exceptionBuilder);
            exceptionBuilder.addCode(1012);
            exceptionBuilder.setMessage(context.getResources().getString(StringIds.error_required_fields));
        }

        if (LogTags.isBlank(password)) {
            exceptionBuilder = initIfNeed(exceptionBuilder);
            exceptionBuilder.addCode(1016);
            exceptionBuilder.setMessage(context.getResources().getString(StringIds.error_required_fields));
        }

        if (exceptionBuilder != null) {
            throw exceptionBuilder.build();
        }
    }

    public Observable<Boolean> profileChangedAsObservable(final UserSession details) {
        // Records whether step one switched the server session, so the last step knows to switch
        // back. An AtomicBoolean is used because the anonymous classes can only capture final
        // locals.
        final AtomicBoolean shouldRefreshSession = new AtomicBoolean(false);
        final Profile currentProfile = details.getProfile();
        final Profile oldProfile = getCurrentUser().getProfile();
        // When the edited profile is not ANONYMOUS and differs from the active one, a server
        // session is opened for it, or for ANONYMOUS if PRIVATE is not logged in. The contact is
        // then sent for any non-anonymous profile, the details are saved locally and the old
        // session is restored. A failed server call ends the chain, so the local save and the
        // switch back are skipped.
        return Observable
                .just(currentProfile != Profile.ANONYMOUS)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {

                    private Boolean createSessionFor(Profile profile) throws Exception {
                        createSessionOnServer(createUserDetails(profile));
                        return true;
                    }

                    @Override
                    public Observable<Boolean> call(Boolean wasAccountSwitched) {
                        if (wasAccountSwitched && currentProfile != oldProfile) {
                            Profile forwardingProfile = currentProfile != Profile.PRIVATE || isLoggedInAs(Profile.PRIVATE) ?
                                    currentProfile : Profile.ANONYMOUS;
                            shouldRefreshSession.set(true);
                            final Profile localCurrentProfile = forwardingProfile;
                            return Observable.fromCallable(new Callable<Boolean>() {

                                @Override
                                public Boolean call() throws Exception {
                                    return createSessionFor(localCurrentProfile);
                                }

                            });
                        } else {
                            return Observable.just(wasAccountSwitched);
                        }
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {

                    private Boolean updateContactFor(UserSession newValue) throws Exception {
                        ProfileInfo accountInfo = new ProfileInfo();
                        accountInfo.setName(newValue.getName());
                        accountInfo.setEmail(newValue.getEmail());
                        accountInfo.setPhone(newValue.getPhone());
                        client.updateContact(accountInfo);
                        return true;
                    }

                    @Override
                    public Observable<Boolean> call(Boolean wasSwitched) {
                        if (wasSwitched) {
                            return Observable.fromCallable(new Callable<Boolean>() {

                                @Override
                                public Boolean call() throws Exception {
                                    return updateContactFor(details);
                                }

                            });
                        } else {
                            return Observable.just(wasSwitched);
                        }
                    }

                })
                .map(new Func1<Boolean, Void>() {

                    @Override
                    public Void call(Boolean wasSwitched) {
                        // Runs on every path, anonymous included, so the edit is always saved
                        // locally once the earlier steps succeed.
                        saveUserDetails(details);
                        return null;
                    }
                })
                .flatMap(new Func1<Void, Observable<Boolean>>() {

                    @Override
                    public Observable<Boolean> call(Void ignored) {
                        return Observable
                                .just(shouldRefreshSession.get())
                                .flatMap(new Func1<Boolean, Observable<Boolean>>() {

                                    private Boolean createSessionFor(Profile profile) throws Exception {
                                        createSessionOnServer(createUserDetails(profile));
                                        return true;
                                    }

                                    @Override
                                    public Observable<Boolean> call(Boolean wasSwitched) {
                                        if (wasSwitched) {
                                            // Switches the server session back to the profile that
                                            // was active when this method was called.
                                            final Profile forwardingProfile = oldProfile;
                                            return Observable.fromCallable(new Callable<Boolean>() {

                                                @Override
                                                public Boolean call() throws Exception {
                                                    return createSessionFor(forwardingProfile);

                                                }

                                            });
                                        } else {
                                            return Observable.just(true);
                                        }
                                    }

                                });
                    }

                });
    }

    /**
     * Loads under the active profile's prefix, so the data read depends on which profile is active
     * at call time.
     */
    public void read(Persistable persistable) {
        preferenceWriter.load(getCurrentUser().getProfile().getPropertyPrefix(), persistable);
    }

    /**
     * The in-memory credentials are replaced only when they belong to the active profile, but they
     * are always persisted. Because blank login or password values keep the stored ones, the
     * in-memory object can differ from what is stored.
     */
    @Override
    public void saveAuthenticationInfo(LoginCredentials credentials) {
        UserSession currentUser = getCurrentUser();
        if (currentUser.getProfile() == credentials.getProfile()) {
            currentUser.setCredentials(credentials);
        }

        Editor editor = sharedPreferences.edit();
        fillAuthenticationInfo(credentials, editor);
        editor.commit();
    }

    /**
     * Four fields are stored as given and only the password through the cipher. apply writes to
     * disk in the background.
     */
    public void saveBusinessRegistrationData(String accountNumber, String email, String phone, String name, String password) {
        Editor editor = sharedPreferences.edit()
                .putString(BUSINESS_REGISTRATION_DATA_ACCOUNT_NUMBER, accountNumber)
                .putString(BUSINESS_REGISTRATION_DATA_ACCOUNT_EMAIL, email)
                .putString(BUSINESS_REGISTRATION_DATA_ACCOUNT_PHONE, phone)
                .putString(BUSINESS_REGISTRATION_DATA_ACCOUNT_NAME, name);
        writePreferenceString(editor, BUSINESS_REGISTRATION_DATA_ACCOUNT_PASSWORD, password);
        editor.apply();
    }

    /**
     * After the commit, the published session is rebuilt from preferences when the edited profile
     * is active. It then holds exactly what was persisted, with null fields cleared.
     */
    public void saveUserDetails(UserSession userSession) {
        Profile profile = userSession.getProfile();
        Editor editor = sharedPreferences.edit();
        fillUserDetails(userSession, editor);
        editor.commit();

        if (profile == getCurrentUser().getProfile()) {
            UserSession updatedData = createUserDetails(profile);
            setCurrentUser(updatedData);
        }

        ApplicationLog.logPreferences(TAG, sharedPreferences);
    }

    /**
     * onNext delivers the session to every subscriber on the caller's thread.
     */
    public void setCurrentUser(UserSession user) {
        currentUser.onNext(user);
    }

    /**
     * With rethrow true, a communication failure reaches the caller and the profile is not logged
     * out. ANONYMOUS failures are still handled inside applyProfile.
     */
    public void switchProfileInRuntime(Profile profile) throws CommunicationException {
        applyProfile(profile, true);
    }

    /**
     * Persists the anonymous code and publishes the anonymous session from preferences without any
     * server call.
     */
    public void switchToAnonymous() {
        Editor editor = sharedPreferences.edit();
        Profile profile = Profile.ANONYMOUS;
        editor.putString(".profile_type", String.valueOf(profile.code()));
        editor.commit();
        setCurrentUser(createUserDetails(profile));
    }

    public void write(Persistable persistable) {
        preferenceWriter.save(getCurrentUser().getProfile().getPropertyPrefix(), persistable);
    }

    /**
     * Builds a session that is not saved, from form input. The account number is set only when not
     * blank, and the login is the email. No preferences are read or written.
     */
    public static UserSession createUserDetails(Profile profile, String accountNumber, String email, String password, String deviceTokenId) {
        LoginCredentials authenticationInfo = new LoginCredentials(deviceTokenId);
        authenticationInfo.setProfile(profile);
        authenticationInfo.setPassword(password);
        UserSession userSession = new UserSession();
        userSession.setCredentials(authenticationInfo);
        if (!LogTags.isBlank(accountNumber)) {
            authenticationInfo.setAccountNumber(accountNumber);
        }
        userSession.setEmail(email);
        authenticationInfo.setLogin(userSession.getEmail());

        return userSession;
    }
}
