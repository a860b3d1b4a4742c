/*
 * Builds the dependency bindings for the booking library and the HTTP stack behind its web
 * services. configure binds interfaces to implementations, requests static injection and registers
 * booking policies. It then builds one cookie manager, one OkHttp client and one Retrofit instance
 * eagerly and binds the web-service interfaces to proxies created from that Retrofit. Server link,
 * certificate pins, trust-manager type and logging mode all come from AppConfig, so it must be
 * ready before configure runs. Any failure while building the network stack is logged and
 * rethrown, which stops the injector from being created.
 */
package com.valmelia.booking.lib.services;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.inject.AbstractModule;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.multibindings.Multibinder;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.decorators.booking.BookingPolicy;
import com.valmelia.booking.lib.decorators.booking.DataConsistencyPolicy;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.CreditCardType;
import com.valmelia.booking.lib.network.AuthDataStorage;
import com.valmelia.booking.lib.network.http.error.BErrorParser;
import com.valmelia.booking.lib.network.http.error.ErrorParser;
import com.valmelia.booking.lib.network.http.trustmanagers.CustomTrustManagerFactory;
import com.valmelia.booking.lib.network.http.trustmanagers.DefaultTrustManagerFactory;

import com.valmelia.booking.lib.network.http.trustmanagers.MagentaTrustManagerFactory;
import com.valmelia.booking.lib.network.services.WsAddresses;
import com.valmelia.booking.lib.network.services.WsBooking;
import com.valmelia.booking.lib.network.services.WsCard;
import com.valmelia.booking.lib.network.services.WsUser;
import com.valmelia.booking.lib.services.location.BLocationServiceWrapper;
import com.valmelia.booking.lib.services.location.ILocationHelper;
import com.valmelia.booking.lib.utils.TokenInterceptor;
import com.valmelia.booking.lib.utils.json.GsonProvider;
import com.readystatesoftware.chuck.ChuckInterceptor;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.CertificatePinner;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import roboguice.inject.SharedPreferencesName;

public class GuiceIntegrationModule extends AbstractModule {

    private static final String TAG = GuiceIntegrationModule.class.getSimpleName();

    /**
     * Values of the property_trust_manager setting; only the custom value is checked, and any
     * other value, including null or default, selects DefaultTrustManagerFactory.
     */
    public static final String TRUST_MANAGER_TYPE_DEFAULT = "default";
    public static final String TRUST_MANAGER_TYPE_CUSTOM = "custom";

    /**
     * In seconds, and used for both connect and read timeouts, so a silent server can hold a call
     * for up to 60 seconds per phase.
     */
    private static final int CONNECTION_TIMEOUT = 60;

    private Context context;

    public GuiceIntegrationModule(Context context) {
        // Keeps the application context so the module and the objects built from it do not hold a
        // shorter-lived context passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * ACCEPT_ALL stores cookies from any host. The same manager backs the client's cookie jar and
     * is bound for injection, so injected code sees the cookies that responses set.
     */
    private CookieManager configureCookieManager() {
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        return cookieManager;
    }

    private OkHttpClient configureHttpClient(Context context, CookieManager cookieManager) throws KeyStoreException,
            NoSuchAlgorithmException, IOException, CertificateException, KeyManagementException {
        MagentaTrustManagerFactory trustManagerFactory = getTrustManagerFactoryByType(context);
        TrustManager trustManager = trustManagerFactory.getManager();
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // Only the configured trust manager checks server certificates, and no key managers are
        // given, so the client presents no certificate of its own.
        sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(sslContext.getSocketFactory());
        builder.readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        builder.cookieJar(new JavaNetCookieJar(cookieManager));
        // Failed connections are not retried silently, so each failure reaches the caller once.
        builder.retryOnConnectionFailure(false);

        // Application interceptors run in the order they are added: Chuck sees the request before
        // TokenInterceptor changes it, and the logging interceptor added last sees the changed
        // request.
        builder.addInterceptor(new ChuckInterceptor(context));
        builder.addInterceptor(new TokenInterceptor(context));

        // Pins apply only to the host of the configured server link. OkHttp expects each pin
        // string in the sha256/ or sha1/ form and rejects any other form when the pin is added.
        if (AppConfig.getInstance().hasSslCertificate()) {
            String hostname = new URL(AppConfig.getInstance().getServerLink()).getHost();
            String certificate = AppConfig.getInstance().getSslCertificate();
            CertificatePinner.Builder certificatePinnerBuilder = new CertificatePinner.Builder();
            certificatePinnerBuilder.add(hostname, certificate);

            // An empty backup pin is skipped, so a single pin is allowed; the value must not be
            // null, or isEmpty throws.
            String backupCertificate = AppConfig.getInstance().getSslBackupCertificate();
            if (!backupCertificate.isEmpty()) {
                certificatePinnerBuilder.add(hostname, backupCertificate);
            }

            builder.certificatePinner(certificatePinnerBuilder.build());
        }

        // BODY level logs headers and full request and response bodies, so it is added only when
        // secure logging is off.
        if (!AppConfig.getInstance().isSecureLogging()) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        }

        OkHttpClient client = builder.build();

        return client;
    }

    /**
     * The RxJava adapter lets service methods return observables, and Gson comes from GsonProvider
     * so JSON settings are shared. Retrofit rejects a base URL whose path does not end in a slash.
     */
    private Retrofit configureRetrofit(OkHttpClient httpClient) {
        return new Retrofit.Builder()
                .client(httpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
                .baseUrl(AppConfig.getInstance().getServerLink())
                .build();
    }

    /**
     * Reads the type from AppConfig on each call; an absent setting gives null and therefore the
     * default factory.
     */
    private MagentaTrustManagerFactory getTrustManagerFactoryByType(final Context context) {
        MagentaTrustManagerFactory trustManagerFactory;
        String type = AppConfig.getInstance().getString("property_trust_manager", null);

        if (TRUST_MANAGER_TYPE_CUSTOM.equals(type)) {
            trustManagerFactory = new CustomTrustManagerFactory(context);
        } else {
            trustManagerFactory = new DefaultTrustManagerFactory();
        }

        return trustManagerFactory;
    }

    @Override
    protected void configure() {

        binder().bind(ErrorParser.class).to(BErrorParser.class);
        binder().bind(AuthDataStorage.class).to(LoginManager.class);

        // The provider returns the AppConfig singleton, so injected and static callers share one
        // instance.
        binder().bind(AppConfig.class).toProvider((Provider<AppConfig>) AppConfig::getInstance);

        binder().bind(CardSecureProvider.class).to(JudoProvider.class);

        binder().bind(ILocationHelper.class).toProvider((Provider<ILocationHelper>) BLocationServiceWrapper::getInstance);

        // Static fields of these classes are filled when the injector is created, not per
        // instance.
        binder().requestStaticInjection(BookingBusinessLogic.class);

        binder().requestStaticInjection(CreditCardBusinessLogic.class);

        // Names the shared preferences file that RoboGuice uses when it injects SharedPreferences.
        bindConstant().annotatedWith(SharedPreferencesName.class).to("com.valmelia.booking.lib.store.preference.BPreferences");

        // Set binding: injecting Set<BookingPolicy> gives DataConsistencyPolicy plus any policy
        // other modules add.
        Multibinder<BookingPolicy> bookingPolciesBinder = Multibinder.newSetBinder(binder(), BookingPolicy.class);

        bookingPolciesBinder.addBinding().to(DataConsistencyPolicy.class);

        // The anonymous Key subclass keeps the List<CreditCardType> generic type at runtime. Each
        // injection gets a new fixed-size list of all enum constants in declaration order.
        binder().bind(new Key<List<CreditCardType>>() {})
                .toProvider((Provider<List<CreditCardType>>) () -> Arrays.asList(CreditCardType.values()));

        try {
            // A coordinate string that is not a number throws NumberFormatException, which the
            // catch below turns into a failed configure.
            LatLng defaultLocation = new LatLng(Double.valueOf(context.getString(StringIds.default_latitude)), Double.valueOf(context.getString(StringIds.default_longitude)));
            CookieManager cookieManager = configureCookieManager();
            OkHttpClient httpClient = configureHttpClient(context, cookieManager);
            Retrofit retrofit = configureRetrofit(httpClient);

            // The providers hand out the single instances built above, so every injection shares
            // one cookie store and one client with its connections.
            binder().bind(CookieManager.class).toProvider(new CookieManagerProvider(cookieManager));
            binder().bind(OkHttpClient.class).toProvider(new OkHttpClientProvider(httpClient));

            // Each injection calls retrofit.create and gets its own proxy, but every proxy uses
            // the shared client, base URL and converters.
            binder().bind(WsAddresses.class).toProvider((Provider<WsAddresses>) () -> retrofit.create(WsAddresses.class));
            binder().bind(WsBooking.class).toProvider((Provider<WsBooking>) () -> retrofit.create(WsBooking.class));
            binder().bind(LatLng.class).annotatedWith(DefaultLocation.class).toProvider(new LatLngProvider(defaultLocation));
            binder().bind(WsCard.class).toProvider((Provider<WsCard>) () -> retrofit.create(WsCard.class));
            binder().bind(WsUser.class).toProvider((Provider<WsUser>) () -> retrofit.create(WsUser.class));

        } catch (Exception e) {
            // Rethrowing keeps the injector from being built with network services missing.
            ApplicationLog.logWarningWithThrowable(TAG, e.getLocalizedMessage(), e);
            throw new RuntimeException(e);
        }
    }
}
