/*
 * SplashBridge is one class that implements many unrelated callback and factory interfaces, and
 * each instance serves just one of them, through the single `target` object chosen by its
 * constructor. Each interface method casts `target` to the type it expects, so the methods that
 * work depend on what the instance wraps: barcode data, the splash screen activity, a camera
 * preview view or options bundle, a layout manager, a work database, a pool deque, a digest
 * buffer, a reflection container and so on. The splash network callbacks parse the server's JSON
 * into the static ConfigHolder fields, keep an encrypted copy in shared preferences, and route to
 * the login or main screen. The `kind` tag changes behaviour only in build, onResult, toString and
 * the int constructor; elsewhere the target's type alone decides.
 */
package app.splash.bridge;

import camera.ActivityRunnable;
import camera.Logger;
import camera.Preview;
import camera.SurfaceProvider;
import camera.SurfaceRequest;

import kreflect.DeclarationContainer;
import kreflect.FunctionImpl;
import kreflect.MutableProperty0Impl;
import kreflect.MutableProperty1Impl;
import kreflect.MutableProperty2Impl;
import kreflect.Property0Impl;
import kreflect.Property1Impl;
import kreflect.Property2Impl;
import kreflect.ReflectionInternalError;

import cameraimpl.CameraInternal;
import cameraimpl.ChainStep;
import cameraimpl.MutableConfig;
import cameraimpl.MutableOptionsBundle;
import cameraimpl.ObserverNotifyTask;
import cameraimpl.OptionsBundle;
import cameraimpl.PreviewCallback;
import cameraimpl.PreviewConfig;
import cameraimpl.UseCaseConfig;
import cameraimpl.UseCaseConfigBuilder;

import cameraconfig.TargetConfig;

import camerafuture.FutureCallback;

import camerautil.PendingTask;

import previewimpl.ImplementationMode;
import previewimpl.PreviewStreamStateObserver;
import previewimpl.PreviewViewImplementation;
import previewimpl.SurfaceViewImplementation;
import previewimpl.TextureViewImplementation;

import kdescriptors.DeclarationDescriptorVisitor;
import kdescriptors.FunctionDescriptor;

import kdescriptorsimpl.ClassDescriptor;
import kdescriptorsimpl.ConstructorDescriptor;
import kdescriptorsimpl.ModuleDescriptor;
import kdescriptorsimpl.PackageFragmentDescriptor;
import kdescriptorsimpl.PackageViewDescriptor;
import kdescriptorsimpl.PropertyDescriptor;
import kdescriptorsimpl.PropertyGetterDescriptor;
import kdescriptorsimpl.PropertySetterDescriptor;
import kdescriptorsimpl.ReceiverParameterDescriptor;
import kdescriptorsimpl.TypeAliasDescriptor;
import kdescriptorsimpl.TypeParameterDescriptor;
import kdescriptorsimpl.ValueParameterDescriptor;

import kotlin.Unit;

import runtime.KotlinIntrinsics;

import kmetadata.AnnotationArgumentVisitor;
import kmetadata.AnnotationArrayArgumentVisitor;

import kmetadataimpl.ArrayCollector;
import kmetadataimpl.HeaderData;

import kname.ClassId;
import kname.ClassName;

import kconst.ClassLiteralValue;

import glideloaders.ContextLoader;
import glideloaders.FactoryLoader;
import glideloaders.LocalUriFetcherFactory;
import glideloaders.ModelLoader;
import glideloaders.ModelLoaderFactory;
import glideloaders.MultiModelLoaderFactory;
import glideloaders.ResourceLoader;

import glidefetch.DataFetcher;
import glidefetch.UriFetcher;

import glideoptions.CacheKeyUpdater;

import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.Call;

import okhttp3.Request;

import recycler.BoundsCallback;
import recycler.ItemAnimatorImpl;
import recycler.LayoutManager;
import recycler.LayoutParams;
import recycler.ViewHolder;

import app.core.AddressData;
import app.core.AesStringCipher;
import app.core.AndroidHelpers;
import app.core.BarcodeData;
import app.core.CalendarEventData;
import app.core.ConfigHolder;
import app.core.ContactData;
import app.core.CursorUtil;
import app.core.DateTimeData;
import app.core.EmailData;
import app.core.GeoPointData;
import app.core.MainThreadExecutors;
import app.core.PersonNameData;
import app.core.PhoneData;
import app.core.PlaceholdersKt;
import app.core.SmsData;
import app.core.ThreadChecks;
import app.core.UrlData;
import app.core.WifiData;
import app.core.WorkCursors;

import app.triggers.AnalyticsCore;
import app.triggers.ConsentCodes;
import app.triggers.ConsentStatus;
import app.triggers.Logger2;
import app.triggers.NetworkCallback;
import app.triggers.ServiceScope;

import app.listeners.DispatchRunnable;

import app.listeners2.NetworkClient;

import app.vpn.profiles.ErrorFactory;

import app.core2.DetailRecord;

import barcode.Address;
import barcode.CalendarDateTime;
import barcode.Email;
import barcode.GeoPoint;
import barcode.Phone;

import barcodewifi.WiFi;

import barcodeimpl.BarcodeSource;

import gmsclient.ApiHandle;
import gmsclient.ClientImpl;
import gmsclient.RequestData;
import gmsclient.ResultCallback;
import gmsclient.ServiceProxy;

import gmsbinder.BaseProxy;
import gmsbinder.ParcelHelper;

import gmsapi.BaseClient;

import gmstasks.TaskCompletionSource;

import gmscalls.RemoteCall;

import com.google.gson.internal.ObjectConstructor;

import gsoninternal.JsonError;

import rxcore.Observer;

import rxdisposables.Disposable;

import rxinternal.DisposableHelper;

import rxobservers.ObserverWrapper;

import supply.Supplier;

import assembly.Assembly;
import assembly.AssemblyInputs;

import assemblyparts.PrimaryInput;

import pooling.PooledItem;

import collections.ArrayMap;
import collections.KeyIterator;
import collections.KeySet;

import roomquery.RoomQuery;

import workdata.WorkData;

import viewmodelinit.CreationExtras;
import viewmodelinit.ViewModelInitializer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.X_2;
import standin.recyclerview.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;
import androidx.work.impl.WorkDatabase_Impl;

import com.privotia.smart.activities.SplashScreenActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Calling a method whose cast does not match the wrapped target throws ClassCastException. For
 * example, a bridge built over BarcodeData answers the barcode getters, but its onResponse fails
 * at the first cast.
 */
public class SplashBridge implements UseCaseConfigBuilder, FutureCallback, ObjectConstructor, DeclarationDescriptorVisitor, RemoteCall, X_2, Supplier, ModelLoaderFactory, LocalUriFetcherFactory, SurfaceProvider, BoundsCallback, CacheKeyUpdater, Observer, BarcodeSource, NetworkCallback, Callback, AnnotationArgumentVisitor {

    /**
     * Set by each constructor and read by build (10, 11, other), onResult (2, other) and toString
     * (9, other). It is not final because the int constructor overwrites it with 1 in its default
     * branch.
     */
    public int kind;
    /**
     * The one object every method works on. It is final, so an instance keeps the same target for
     * its whole life, and its runtime type must match whichever interface method is called.
     */
    public final Object target;

    public SplashBridge(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so null, "" and any string longer than one character
     * all give UNINITIALIZED. Only a single character is passed to ConsentCodes.fromChar; for
     * example "ab" gives UNINITIALIZED. The result is wrapped with kind 22.
     */
    public static SplashBridge ofSingleChar(String str) {
        ConsentStatus status = (TextUtils.isEmpty(str) || str.length() > 1) ? ConsentStatus.UNINITIALIZED : ConsentCodes.fromChar(str.charAt(0));
        return new SplashBridge(22, status);
    }

    @Override
    public String getRawValue() {
        return ((BarcodeData) this.target).rawValue;
    }

    @Override
    public DetailRecord getCalendarEvent() {
        // Returns null when the barcode has no calendar event. Start and end are converted
        // separately, so an event with a start but no end gives a record whose end time is null,
        // and the reverse works the same way.
        CalendarEventData eventData = ((BarcodeData) this.target).calendarEvent;
        if (eventData == null) {
            return null;
        }
        DateTimeData start = eventData.start;
        CalendarDateTime startTime = start == null ? null : new CalendarDateTime(start.year, start.month, start.day, start.hours, start.minutes, start.seconds, start.isUtc);
        DateTimeData end = eventData.end;
        return new DetailRecord(eventData.summary, eventData.description, eventData.location, eventData.organizer, eventData.status, startTime, end == null ? null : new CalendarDateTime(end.year, end.month, end.day, end.hours, end.minutes, end.seconds, end.isUtc), 3);
    }

    @Override
    public int getValueType() {
        return ((BarcodeData) this.target).valueType;
    }

    @Override
    public Point[] getCornerPoints() {
        return ((BarcodeData) this.target).cornerPoints;
    }

    /**
     * A failed future is ignored here; nothing is logged and no state changes.
     */
    @Override
    public void onFailed(Throwable th) {
    }

    @Override
    public Email getEmail() {
        // Returns null when the barcode has no email. Otherwise the fields are copied in the order
        // the Email constructor takes them: address, subject, type, body.
        EmailData emailData = ((BarcodeData) this.target).email;
        if (emailData != null) {
            return new Email(emailData.address, emailData.subject, emailData.type, emailData.body);
        }
        return null;
    }

    @Override
    public GeoPoint getGeoPoint() {
        // Returns null when there is no geo point. Otherwise latitude and longitude are copied as
        // they are.
        GeoPointData geoPointData = ((BarcodeData) this.target).geoPoint;
        if (geoPointData != null) {
            return new GeoPoint(geoPointData.lat, geoPointData.lng);
        }
        return null;
    }

    @Override
    public ValueHolder getUrl() {
        // Returns null when there is no URL. The title goes before the constant 10 and the URL
        // itself comes last in the ValueHolder arguments.
        UrlData urlData = ((BarcodeData) this.target).url;
        if (urlData != null) {
            return new ValueHolder(urlData.title, 10, urlData.url);
        }
        return null;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The target must be the SplashScreenActivity. Every outcome either starts a screen helper
        // or posts a DispatchRunnable to the UI thread, so this callback never returns silently.
        SplashScreenActivity splashScreenActivity = (SplashScreenActivity) this.target;
        KotlinIntrinsics.checkNotNullParameter("call", call);
        try {
            // Any status code other than 200 closes the response without reading the body and
            // posts DispatchRunnable(false, ...) on the UI thread.
            if (response.code() != 200) {
                response.close();
                splashScreenActivity.runOnUiThread(new DispatchRunnable(false, splashScreenActivity));
                return;
            }
            ResponseBody body = response.body();
            // An absent body becomes empty text. JSONObject cannot parse that, so control passes
            // to the catch at the end, which posts the same failure runnable as a non-200 code.
            String responseText = body != null ? body.string() : "";
            JSONObject jSONObject = new JSONObject(responseText);
            // The static ConfigHolder fields are overwritten before the status is checked, so even
            // a response that leads to the login screen leaves its user, settings and plans in
            // place. The opt getters store null for a missing key.
            ConfigHolder.user = jSONObject.optJSONObject("User");
            ConfigHolder.settings = jSONObject.optJSONObject("Settings");
            ConfigHolder.plans = jSONObject.optJSONArray("Plans");
            JSONObject userObject = jSONObject.optJSONObject("User");
            // A response without a User object goes straight to the login screen, and services are
            // not read.
            if (userObject == null) {
                AndroidHelpers.openLoginScreen(splashScreenActivity);
                return;
            }
            // A missing Status falls back to "Wrong", which ends on the login screen. checkNotNull
            // only guards the Kotlin null contract.
            String status = userObject.optString("Status", "Wrong");
            KotlinIntrinsics.checkNotNull(status);
            Locale locale = Locale.ROOT;
            KotlinIntrinsics.checkNotNullExpressionValue("ROOT", locale);
            // Locale.ROOT keeps the lowercasing independent of the device language, so "OK", "Ok"
            // and "ok" all match the "ok" branch.
            String lowerCase = status.toLowerCase(locale);
            KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", lowerCase);
            // Each hash comparison picks a branch and equals then confirms the literal, so a
            // string that only shares a hash still falls to the final login call. "ok" and
            // "firstuse" store services, save the response and open the main screen. "expired",
            // "wrong" and every other value open the login screen.
            int hashCode = lowerCase.hashCode();
            if (hashCode != -1309235419) {
                if (hashCode != -549866281) {
                    if (hashCode != 3548) {
                        if (hashCode == 113405357 && lowerCase.equals("wrong")) {
                            AndroidHelpers.openLoginScreen(splashScreenActivity);
                            return;
                        }
                    } else if (lowerCase.equals("ok")) {
                        // The Services array is read only for accepted statuses; otherwise
                        // ConfigHolder.services keeps its previous value.
                        ConfigHolder.services = jSONObject.optJSONArray("Services");
                        KotlinIntrinsics.checkNotNullParameter("context", splashScreenActivity);
                        try {
                            // The whole raw response text, not just the user part, is encrypted
                            // and stored under CONNECTION_DATA in the private APPDATA preferences.
                            // onFailure reads it back as the offline copy. An encryption failure
                            // is only printed, and the main screen still opens, with nothing new
                            // saved.
                            String encrypted = AesStringCipher.encrypt(responseText);
                            SharedPreferences.Editor editor = splashScreenActivity.getSharedPreferences("APPDATA", 0).edit();
                            editor.putString("CONNECTION_DATA", encrypted);
                            // apply writes asynchronously, so the main screen can start before the
                            // preference reaches disk.
                            editor.apply();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        AndroidHelpers.openMainScreen(splashScreenActivity);
                        return;
                    }
                } else if (lowerCase.equals("firstuse")) {
                    // Same handling as the "ok" branch: store services, save the encrypted
                    // response, then open the main screen.
                    ConfigHolder.services = jSONObject.optJSONArray("Services");
                    KotlinIntrinsics.checkNotNullParameter("context", splashScreenActivity);
                    try {
                        String encrypted = AesStringCipher.encrypt(responseText);
                        SharedPreferences.Editor editor = splashScreenActivity.getSharedPreferences("APPDATA", 0).edit();
                        editor.putString("CONNECTION_DATA", encrypted);
                        editor.apply();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    AndroidHelpers.openMainScreen(splashScreenActivity);
                    return;
                }
            } else if (lowerCase.equals("expired")) {
                // An expired account is sent to login; its user, settings and plans were already
                // stored above.
                AndroidHelpers.openLoginScreen(splashScreenActivity);
                return;
            }
            // Reached for any status that matched no branch, including a hash match whose equals
            // check failed.
            AndroidHelpers.openLoginScreen(splashScreenActivity);
        } catch (Exception e2) {
            // Catches JSON errors, body read failures and any exception thrown by the screen
            // helpers, and shows the failure path on the UI thread.
            splashScreenActivity.runOnUiThread(new DispatchRunnable(false, splashScreenActivity));
        }
    }

    @Override
    public void visit(ClassName className, Object obj) {
        // Only the "version" and "multifileClassName" arguments are recorded into the HeaderData
        // target; other names are ignored.
        String name = className.asString();
        HeaderData headerData = (HeaderData) this.target;
        if ("version".equals(name)) {
            // A version value that is not an int[] leaves headerData.version unchanged.
            if (obj instanceof int[]) {
                headerData.version = (int[]) obj;
                return;
            }
            return;
        }
        if ("multifileClassName".equals(name)) {
            // A multifileClassName value that is not a String sets the field to null rather than
            // leaving the old value.
            headerData.multifileClassName = obj instanceof String ? (String) obj : null;
        }
    }

    @Override
    public MutableConfig getMutableConfig() {
        // Returns the wrapped bundle itself, so options changed through it are seen by a later
        // getUseCaseConfig.
        return (MutableOptionsBundle) this.target;
    }

    @Override
    public View getChildAt(int index) {
        return ((LayoutManager) this.target).getChildAt(index);
    }

    @Override
    public Object visitPackageFragmentDescriptor(PackageFragmentDescriptor descriptor, Object obj) {
        // Package fragments, like the other unsupported descriptor kinds below, produce null. Only
        // functions, constructors, accessors and properties yield a reflection object.
        return null;
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        // The target must be the SplashScreenActivity. The failed call's host decides between two
        // recoveries: use the stored offline copy, or retry login against another URL.
        KotlinIntrinsics.checkNotNullParameter("call", call);
        String host = call.request().url().host();
        // The fixed URL from NetworkClient is put through a Request builder so that both hosts are
        // taken from parsed URLs before they are compared.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(NetworkClient.googleUrl);
        boolean sameHost = KotlinIntrinsics.areEqual(host, requestBuilder.build().url().host());
        SplashScreenActivity splashScreenActivity = (SplashScreenActivity) this.target;
        // A failure on any other host means the main request failed, so the encrypted
        // CONNECTION_DATA copy is tried. A failure on the fixed host calls
        // loginWithSavedCredentials with a second URL from NetworkClient.
        if (!sameHost) {
            KotlinIntrinsics.checkNotNullParameter("context", splashScreenActivity);
            String cachedData = splashScreenActivity.getSharedPreferences("APPDATA", 0).getString("CONNECTION_DATA", "");
            boolean stillValid = false;
            try {
                // Any failure while decrypting, parsing or finding a required key lands in the
                // catch and leaves stillValid false, so the offline copy is then discarded.
                JSONObject jSONObject = new JSONObject(AesStringCipher.decrypt(cachedData));
                // getJSONObject and getJSONArray throw on missing keys, unlike the opt getters in
                // onResponse. Values assigned before a throw stay in ConfigHolder even if the copy
                // is then rejected.
                ConfigHolder.settings = jSONObject.getJSONObject("Settings");
                ConfigHolder.services = jSONObject.getJSONArray("Services");
                JSONObject user = jSONObject.getJSONObject("User");
                ConfigHolder.user = user;
                KotlinIntrinsics.checkNotNull(user);
                // A cached user without ExpiryDate is never treated as valid.
                if (user.has("ExpiryDate")) {
                    // The pattern is year/month/day separated by slashes and is parsed in the
                    // default time zone. Text that does not fit throws ParseException, which the
                    // catch handles.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                    JSONObject savedUser = ConfigHolder.user;
                    KotlinIntrinsics.checkNotNull(savedUser);
                    Date date = simpleDateFormat.parse(savedUser.getString("ExpiryDate"));
                    Date now = new Date();
                    // TimeUnit.DAYS.convert truncates toward zero, so the expiry must be at least
                    // one whole day ahead. An expiry 36 hours away gives 1 and passes; 20 hours
                    // away gives 0 and fails; a past date gives a negative count.
                    if (TimeUnit.DAYS.convert(date.getTime() - now.getTime(), TimeUnit.MILLISECONDS) > 0) {
                        stillValid = true;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (stillValid) {
                // A still-valid offline copy posts DispatchRunnable(true, ...), and the
                // ConfigHolder values loaded above stay in use.
                splashScreenActivity.runOnUiThread(new DispatchRunnable(true, splashScreenActivity));
                return;
            }
            // Otherwise the stored copy is cleared, so the next failure does not try it again, and
            // the failure runnable is posted.
            SharedPreferences.Editor editor = splashScreenActivity.getSharedPreferences("APPDATA", 0).edit();
            editor.putString("CONNECTION_DATA", null);
            editor.apply();
            splashScreenActivity.runOnUiThread(new DispatchRunnable(false, splashScreenActivity));
            return;
        }
        splashScreenActivity.loginWithSavedCredentials(NetworkClient.bingUrl);
    }

    @Override
    public Object visitPackageViewDescriptor(PackageViewDescriptor descriptor, Object obj) {
        return null;
    }

    @Override
    public com.google.android.gms.internal.measurement.H1_2 getSms() {
        SmsData smsData = ((BarcodeData) this.target).sms;
        if (smsData != null) {
            return new com.google.android.gms.internal.measurement.H1_2(smsData.message, 10, smsData.phoneNumber);
        }
        return null;
    }

    @Override
    public int getParentStart() {
        // Bounds run along the vertical axis: the parent start is the top padding, and
        // getParentEnd gives height minus bottom padding.
        return ((LayoutManager) this.target).getPaddingTop();
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest surfaceRequest) {
        // Off the main thread, the request is passed to an ActivityRunnable on the view's main
        // executor and the method returns at once. The view is only touched below, on the main
        // thread.
        if (!ThreadChecks.isMainThread()) {
            ContextCompat.getMainExecutor(((PreviewView) this.target).getContext()).execute(new ActivityRunnable(this, 11, surfaceRequest));
            return;
        }
        Logger.debug("PreviewView", "Surface requested by Preview.");
        CameraInternal camera = surfaceRequest.camera;
        ((PreviewView) this.target).e0_3 = camera.getCameraInfo();
        // The transformation info listener is registered on the main executor, so its callbacks
        // run on the UI thread.
        surfaceRequest.setTransformationInfoListener(ContextCompat.getMainExecutor(((PreviewView) this.target).getContext()), new PreviewCallback(this, camera, surfaceRequest, 2));
        PreviewView previewView = (PreviewView) this.target;
        PreviewViewImplementation implementation = previewView.V;
        ImplementationMode implementationMode = previewView.U;
        // A new implementation is made when the current one is not a SurfaceViewImplementation, or
        // when PreviewView.b is true for this request and mode. In that case b also picks
        // TextureViewImplementation over SurfaceViewImplementation.
        if (!(implementation instanceof SurfaceViewImplementation) || PreviewView.b(surfaceRequest, implementationMode)) {
            PreviewView view = (PreviewView) this.target;
            PreviewViewImplementation newImplementation;
            if (PreviewView.b(surfaceRequest, view.U)) {
                PreviewView owner = (PreviewView) this.target;
                TextureViewImplementation textureImplementation = new TextureViewImplementation(owner, owner.W);
                newImplementation = textureImplementation;
                // A newly built texture implementation starts with textureDetached false and an
                // empty AtomicReference for its frame completer.
                textureImplementation.textureDetached = false;
                textureImplementation.frameCompleter = new AtomicReference<>();
            } else {
                PreviewView owner = (PreviewView) this.target;
                newImplementation = new SurfaceViewImplementation(owner, owner.W);
            }
            view.V = newImplementation;
        }
        PreviewView currentView = (PreviewView) this.target;
        // A fresh stream-state observer is built over the implementation just chosen and set on
        // the view. It therefore tracks the implementation that will receive this request.
        PreviewStreamStateObserver streamStateObserver = new PreviewStreamStateObserver(camera.getCameraInfo(), currentView.b0, currentView.V);
        ((PreviewView) this.target).c0.set(streamStateObserver);
        com.google.android.gms.internal.measurement.H1_2 stateObservable = camera.getStateObservable();
        Executor executor = ContextCompat.getMainExecutor(((PreviewView) this.target).getContext());
        // Registration is done under the lock of the observable's observer map. If the map already
        // holds a step for this observer, that step is switched off before the new one replaces
        // it, so only one step per observer stays active. The notify task then runs on the main
        // thread executor.
        synchronized (((HashMap) stateObservable.W)) {
            ChainStep previousStep = (ChainStep) ((HashMap) stateObservable.W).get(streamStateObserver);
            if (previousStep != null) {
                previousStep.active.set(false);
            }
            ChainStep nextStep = new ChainStep(executor, streamStateObserver);
            ((HashMap) stateObservable.W).put(streamStateObserver, nextStep);
            MainThreadExecutors.mainThreadExecutor().execute(new ObserverNotifyTask(stateObservable, previousStep, nextStep, 1));
        }
        ((PreviewView) this.target).V.onSurfaceRequested(surfaceRequest, new PreviewCallback(this, streamStateObserver, camera, 3));
    }

    @Override
    public int getChildEnd(View view) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        ((LayoutManager) this.target).getClass();
        return view.getBottom() + layoutParams.decorInsets.bottom + layoutParams.bottomMargin;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        // Kind 10 wraps a Context and kind 11 wraps Resources. The kind 11 loader reuses the
        // factory's Uri-to-InputStream loader. Any other kind wraps this bridge in a
        // FactoryLoader.
        switch (this.kind) {
            case 10:
                Context context = (Context) this.target;
                return new ContextLoader(context, 0);
            case 11:
                ModelLoader uriLoader = multiFactory.build(Uri.class, InputStream.class);
                Resources resources = (Resources) this.target;
                return new ResourceLoader(resources, uriLoader);
            default:
                return new FactoryLoader(this);
        }
    }

    @Override
    public Object visitConstructorDescriptor(ConstructorDescriptor descriptor, Object obj) {
        // Constructors, and the property getters and setters below, are all handled as functions
        // and yield a FunctionImpl.
        return visitFunctionDescriptor(descriptor, obj);
    }

    @Override
    public UseCaseConfig getUseCaseConfig() {
        // Wraps the bundle's current options in a PreviewConfig through OptionsBundle.from.
        return new PreviewConfig(OptionsBundle.from((MutableOptionsBundle) this.target));
    }

    @Override
    public WiFi getWifi() {
        // Returns null when there is no Wi-Fi data. Otherwise ssid, password and encryption type
        // are passed in that order.
        WifiData wifiData = ((BarcodeData) this.target).wifi;
        if (wifiData != null) {
            return new WiFi(wifiData.ssid, wifiData.password, wifiData.encryptionType);
        }
        return null;
    }

    @Override
    public Object construct() {
        // The target must be the requested map type. A raw EnumMap throws JsonError. So does a key
        // argument that is not a Class, such as a wildcard or type variable. For EnumMap<K, V>
        // with K a class, the map is built over K.
        Type type = (Type) this.target;
        if (!(type instanceof ParameterizedType)) {
            throw new JsonError("Invalid EnumMap type: " + type.toString(), 14);
        }
        Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (keyType instanceof Class) {
            return new EnumMap((Class) keyType);
        }
        throw new JsonError("Invalid EnumMap type: " + type.toString(), 14);
    }

    @Override
    public Object visitModuleDeclaration(ModuleDescriptor descriptor, Object obj) {
        return null;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        // obj must be the client implementation and obj2 the task source. The request data comes
        // from the target set by the (ApiHandle, RequestData) constructor.
        BaseClient client = (ClientImpl) obj;
        TaskCompletionSource taskSource = (TaskCompletionSource) obj2;
        ResultCallback resultCallback = new ResultCallback(taskSource, 1);
        BaseProxy service = (ServiceProxy) client.getService();
        RequestData requestData = (RequestData) this.target;
        // The parcel holds, in order, the interface token, the callback binder, the request
        // parcelable and a null binder. transact then sends it with code 2.
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(service.descriptor);
        ParcelHelper.writeStrongInterface(parcel, resultCallback);
        ParcelHelper.writeParcelable(parcel, requestData);
        parcel.writeStrongBinder(null);
        service.transact(parcel, 2);
    }

    @Override
    public DetailRecord getContactInfo() {
        // Returns null when the barcode has no contact. The name stays null when absent, while
        // missing phone, email, URL or address arrays become empty lists. Null entries inside the
        // arrays are skipped.
        ContactData contactData = ((BarcodeData) this.target).contactInfo;
        DetailRecord personName = null;
        if (contactData == null) {
            return null;
        }
        PersonNameData nameData = contactData.name;
        if (nameData != null) {
            personName = new DetailRecord(nameData.formattedName, nameData.pronunciation, nameData.prefix, nameData.first, nameData.middle, nameData.last, nameData.suffix, 5);
        }
        ArrayList phones = new ArrayList();
        PhoneData[] phoneData = contactData.phones;
        if (phoneData != null) {
            for (PhoneData phone : phoneData) {
                if (phone != null) {
                    phones.add(new Phone(phone.number, phone.type));
                }
            }
        }
        ArrayList emails = new ArrayList();
        EmailData[] emailData = contactData.emails;
        if (emailData != null) {
            for (EmailData email : emailData) {
                if (email != null) {
                    emails.add(new Email(email.address, email.subject, email.type, email.body));
                }
            }
        }
        String[] urls = contactData.urls;
        // Arrays.asList wraps the URL array without copying, so later writes to that array show up
        // in the returned list.
        List urlList = urls != null ? Arrays.asList(urls) : new ArrayList();
        ArrayList addresses = new ArrayList();
        AddressData[] addressData = contactData.addresses;
        if (addressData != null) {
            for (AddressData address : addressData) {
                if (address != null) {
                    addresses.add(new Address(address.type, address.addressLines));
                }
            }
        }
        return new DetailRecord(personName, contactData.organization, contactData.title, phones, emails, urlList, addresses, 4);
    }

    @Override
    public void onComplete() {
        ((Observer) ((ObserverWrapper) this.target).downstream).onComplete();
    }

    @Override
    public Object visitTypeParameterDescriptor(TypeParameterDescriptor descriptor, Object obj) {
        return null;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The disposable is stored on the wrapper through DisposableHelper.setOnce rather than by
        // plain assignment.
        DisposableHelper.setOnce((ObserverWrapper) this.target, disposable);
    }

    @Override
    public AnnotationArrayArgumentVisitor visitArray(ClassName className) {
        // "data" and "filePartClassNames" share collector mode 0 and "strings" uses mode 1. Any
        // other array argument returns null and is not collected.
        String name = className.asString();
        if ("data".equals(name) || "filePartClassNames".equals(name)) {
            return new ArrayCollector(this, 0);
        }
        if ("strings".equals(name)) {
            return new ArrayCollector(this, 1);
        }
        return null;
    }

    @Override
    public void onResult(Object obj) {
        // Kind 2 runs the pending task and ignores the Void result. Every other kind forwards the
        // value to the wrapper's downstream observer.
        switch (this.kind) {
            case 2:
                Void result = (Void) obj;
                ((PendingTask) this.target).run();
                break;
            default:
                ((Observer) ((ObserverWrapper) this.target).downstream).onResult(obj);
                break;
        }
    }

    @Override
    public AnnotationArgumentVisitor visitAnnotation(ClassId classId, ClassName className) {
        return null;
    }

    @Override
    public Object get() {
        // Builds a new Assembly on each call from the primary and secondary inputs held by the
        // target.
        AssemblyInputs inputs = (AssemblyInputs) this.target;
        return new Assembly((PrimaryInput) inputs.primary, (SecondaryInput) inputs.secondary);
    }

    /**
     * Fills each list in progressMap, keyed by work spec id, with WorkData decoded from
     * WorkProgress rows. The lists are mutated in place, and ids with no rows keep their lists
     * unchanged.
     */
    public void loadProgressForSpecs(ArrayMap progressMap) {
        KeySet keys = (KeySet) progressMap.keySet();
        // An empty map returns before any SQL is built or run.
        if (keys.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches of 999.
        if (progressMap.count > 999) {
            ArrayMap batch = new ArrayMap(999);
            int total = progressMap.count;
            int index = 0;
            int batchCount = 0;
            // Entries are copied by index into fresh maps of up to 999. Each full map is handled
            // by a recursive call that takes the query path. The batches share the original list
            // objects, so results still land in progressMap; 2,100 keys run as 999, 999 and 102.
            while (index < total) {
                batch.put((String) progressMap.keyAt(index), (ArrayList) progressMap.valueAt(index));
                index++;
                batchCount++;
                if (batchCount == 999) {
                    loadProgressForSpecs(batch);
                    batch = new ArrayMap(999);
                    batchCount = 0;
                }
            }
            // The remainder batch is run here; when the count is an exact multiple of 999 there is
            // none.
            if (batchCount > 0) {
                loadProgressForSpecs(batch);
                return;
            }
            return;
        }
        // One placeholder is added per key, so keyCount must equal the number of binds below.
        StringBuilder query = ErrorFactory.builderOf("SELECT `progress`,`work_spec_id` FROM `WorkProgress` WHERE `work_spec_id` IN (");
        int keyCount = keys.owner.getSize();
        PlaceholdersKt.appendPlaceholders(keyCount, query);
        query.append(")");
        RoomQuery statement = RoomQuery.acquire(keyCount, query.toString());
        Iterator iterator = keys.iterator();
        // Bind indexes start at 1, as SQL parameter indexes do. A null key is bound as SQL NULL.
        int argIndex = 1;
        while (true) {
            KeyIterator keyIterator = (KeyIterator) iterator;
            if (!keyIterator.hasNext()) {
                break;
            }
            String key = (String) keyIterator.next();
            if (key == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindString(argIndex, key);
            }
            argIndex++;
        }
        // The target must be the work database.
        Cursor cursor = WorkCursors.copyCursor((WorkDatabase_Impl) this.target, statement, false);
        try {
            int keyColumn = CursorUtil.getColumnIndex(cursor, "work_spec_id");
            // When the result has no work_spec_id column, nothing is filled, and the finally block
            // still closes the cursor.
            if (keyColumn == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // Column 0 is the progress blob. Rows whose id is not in the map are skipped.
                ArrayList progressList = (ArrayList) progressMap.getOrDefault(cursor.getString(keyColumn), null);
                if (progressList != null) {
                    // A NULL blob is passed to WorkData.fromByteArray as null.
                    progressList.add(WorkData.fromByteArray(cursor.isNull(0) ? null : cursor.getBlob(0)));
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public int getFormat() {
        return ((BarcodeData) this.target).format;
    }

    /**
     * Same batching, placeholder and binding scheme as loadProgressForSpecs, but it fills each
     * list in tagMap with tag strings from WorkTag.
     */
    public void loadTagsForSpecs(ArrayMap tagMap) {
        KeySet keys = (KeySet) tagMap.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches of 999.
        if (tagMap.count > 999) {
            ArrayMap batch = new ArrayMap(999);
            int total = tagMap.count;
            int index = 0;
            int batchCount = 0;
            while (index < total) {
                batch.put((String) tagMap.keyAt(index), (ArrayList) tagMap.valueAt(index));
                index++;
                batchCount++;
                if (batchCount == 999) {
                    loadTagsForSpecs(batch);
                    batch = new ArrayMap(999);
                    batchCount = 0;
                }
            }
            if (batchCount > 0) {
                loadTagsForSpecs(batch);
                return;
            }
            return;
        }
        StringBuilder query = ErrorFactory.builderOf("SELECT `tag`,`work_spec_id` FROM `WorkTag` WHERE `work_spec_id` IN (");
        int keyCount = keys.owner.getSize();
        PlaceholdersKt.appendPlaceholders(keyCount, query);
        query.append(")");
        RoomQuery statement = RoomQuery.acquire(keyCount, query.toString());
        Iterator iterator = keys.iterator();
        int argIndex = 1;
        while (true) {
            KeyIterator keyIterator = (KeyIterator) iterator;
            if (!keyIterator.hasNext()) {
                break;
            }
            String key = (String) keyIterator.next();
            if (key == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindString(argIndex, key);
            }
            argIndex++;
        }
        Cursor cursor = WorkCursors.copyCursor((WorkDatabase_Impl) this.target, statement, false);
        try {
            int keyColumn = CursorUtil.getColumnIndex(cursor, "work_spec_id");
            if (keyColumn == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                ArrayList tagList = (ArrayList) tagMap.getOrDefault(cursor.getString(keyColumn), null);
                if (tagList != null) {
                    // A NULL tag is added to the list as null, so the list can hold nulls.
                    tagList.add(cursor.isNull(0) ? null : cursor.getString(0));
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public ViewModel f(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    public void executePendingTransactions() {
        ((androidx.fragment.app.r_2) this.target).X.K();
    }

    @Override
    public Phone getPhone() {
        // Returns null when there is no phone. Otherwise number and type are copied.
        PhoneData phoneData = ((BarcodeData) this.target).phone;
        if (phoneData != null) {
            return new Phone(phoneData.number, phoneData.type);
        }
        return null;
    }

    /**
     * The target is the deque made by the kind 8 constructor. Polling under its lock lets threads
     * share the pool, and an empty pool allocates a new item.
     */
    public PooledItem obtainFromPool() {
        PooledItem pooledItem;
        synchronized (((ArrayDeque) this.target)) {
            pooledItem = (PooledItem) ((ArrayDeque) this.target).poll();
        }
        return pooledItem == null ? new PooledItem() : pooledItem;
    }

    @Override
    public Object visitFunctionDescriptor(FunctionDescriptor descriptor, Object obj) {
        Unit unit = (Unit) obj;
        return new FunctionImpl((DeclarationContainer) this.target, descriptor);
    }

    /**
     * The pool keeps at most 10 items; an item returned when 10 are already stored is just
     * dropped.
     */
    public void recycleToPool(PooledItem pooledItem) {
        synchronized (((ArrayDeque) this.target)) {
            if (((ArrayDeque) this.target).size() < 10) {
                ((ArrayDeque) this.target).offer(pooledItem);
            }
        }
    }

    @Override
    public void update(byte[] keyBytes, Object obj, MessageDigest messageDigest) {
        Integer value = (Integer) obj;
        if (value != null) {
            messageDigest.update(keyBytes);
            synchronized (((ByteBuffer) this.target)) {
                ((Buffer) (ByteBuffer) this.target).position(0);
                messageDigest.update(((ByteBuffer) this.target).putInt(value.intValue()).array());
            }
        }
    }

    /**
     * The holder is made non-recyclable while it animates. A changed position animates a move from
     * preInfo to postInfo. A null or unmoved preInfo animates an addition instead, starting at
     * alpha 0. S is called only when an animation was scheduled.
     */
    public void processAppeared(ViewHolder holder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        recyclerView.getClass();
        holder.setIsRecyclable(false);
        ItemAnimatorImpl animator = (ItemAnimatorImpl) recyclerView.E0;
        boolean scheduled;
        if (preInfo != null && (preInfo.left != postInfo.left || preInfo.top != postInfo.top)) {
            scheduled = animator.animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
        } else {
            animator.resetAnimation(holder);
            holder.itemView.setAlpha(0.0F);
            animator.pendingAdditions.add(holder);
            scheduled = true;
        }
        if (scheduled) {
            recyclerView.S();
        }
    }

    @Override
    public void finish() {
    }

    /**
     * preInfo must not be null. A null postInfo falls back to the view's current left and top. A
     * view that is not removed and has moved is laid out at its new position, keeping its size,
     * and animated there; otherwise it is queued for removal.
     */
    public void processDisappeared(ViewHolder holder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        recyclerView.V.unscrapView(holder);
        recyclerView.f(holder);
        holder.setIsRecyclable(false);
        ItemAnimatorImpl animator = (ItemAnimatorImpl) recyclerView.E0;
        int oldLeft = preInfo.left;
        int oldTop = preInfo.top;
        View itemView = holder.itemView;
        int newLeft = postInfo == null ? itemView.getLeft() : postInfo.left;
        int newTop = postInfo == null ? itemView.getTop() : postInfo.top;
        boolean scheduled;
        if (!holder.isRemoved() && (oldLeft != newLeft || oldTop != newTop)) {
            itemView.layout(newLeft, newTop, itemView.getWidth() + newLeft, itemView.getHeight() + newTop);
            scheduled = animator.animateMove(holder, oldLeft, oldTop, newLeft, newTop);
        } else {
            animator.resetAnimation(holder);
            animator.pendingRemovals.add(holder);
            scheduled = true;
        }
        if (scheduled) {
            recyclerView.S();
        }
    }

    @Override
    public void visitEnum(ClassName className, ClassId classId, ClassName entryName) {
    }

    @Override
    public Object visitClassDescriptor(ClassDescriptor descriptor, Object obj) {
        return null;
    }

    public boolean hasPendingAccess() {
        // Returns true only when identifier is empty or null and the logger accepts level 3.
        // checkInitialized runs before the logger is used.
        ServiceScope serviceScope = (ServiceScope) this.target;
        if (TextUtils.isEmpty(serviceScope.identifier)) {
            Logger2 logger = serviceScope.logger;
            ServiceScope.checkInitialized(logger);
            if (logger.isLoggable(3)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object visitTypeAliasDescriptor(TypeAliasDescriptor descriptor, Object obj) {
        return null;
    }

    @Override
    public int getParentEnd() {
        LayoutManager layoutManager = (LayoutManager) this.target;
        return layoutManager.height - layoutManager.getPaddingBottom();
    }

    @Override
    public Object visitPropertyGetterDescriptor(PropertyGetterDescriptor descriptor, Object obj) {
        return visitFunctionDescriptor(descriptor, obj);
    }

    @Override
    public void onError(Throwable th) {
        ((Observer) ((ObserverWrapper) this.target).downstream).onError(th);
    }

    @Override
    public DataFetcher buildFetcher(Uri uri) {
        return new UriFetcher(1, uri, (ContentResolver) this.target);
    }

    @Override
    public Object visitPropertyDescriptor(PropertyDescriptor descriptor, Object obj) {
        Unit unit = (Unit) obj;
        KotlinIntrinsics.checkNotNullParameter("descriptor", descriptor);
        // Number of receivers selects the property arity.
        int receiverCount = (descriptor.dispatchReceiver != null ? 1 : 0) + (descriptor.extensionReceiver != null ? 1 : 0);
        boolean isVar = descriptor.isVar;
        DeclarationContainer container = (DeclarationContainer) this.target;
        if (isVar) {
            if (receiverCount == 0) {
                return new MutableProperty0Impl(container, descriptor);
            }
            if (receiverCount == 1) {
                return new MutableProperty1Impl(container, descriptor);
            }
            if (receiverCount == 2) {
                return new MutableProperty2Impl(container, descriptor);
            }
        } else {
            if (receiverCount == 0) {
                return new Property0Impl(container, descriptor);
            }
            if (receiverCount == 1) {
                return new Property1Impl(container, descriptor);
            }
            if (receiverCount == 2) {
                return new Property2Impl(container, descriptor);
            }
        }
        throw new ReflectionInternalError("Unsupported property: " + descriptor, 0);
    }

    @Override
    public void visitClassLiteral(ClassName className, ClassLiteralValue classLiteralValue) {
    }

    @Override
    public Object visitValueParameterDescriptor(ValueParameterDescriptor descriptor, Object obj) {
        return null;
    }

    @Override
    public void onNetworkResult(String str, int status, IOException iOException, byte[] bArr, Map map) {
        ((AnalyticsCore) this.target).handleNetworkResult(str, status, iOException, bArr, map);
    }

    @Override
    public String toString() {
        // Kind 9 wraps its string in angle brackets, so "abc" prints as "<abc>"; other kinds use
        // Object.toString.
        switch (this.kind) {
            case 9:
                return "<" + ((String) this.target) + ">";
            default:
                return super.toString();
        }
    }

    @Override
    public Object visitPropertySetterDescriptor(PropertySetterDescriptor descriptor, Object obj) {
        return visitFunctionDescriptor(descriptor, obj);
    }

    @Override
    public int getChildStart(View view) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        ((LayoutManager) this.target).getClass();
        return view.getTop() - layoutParams.decorInsets.top - layoutParams.topMargin;
    }

    @Override
    public Object visitReceiverParameterDescriptor(ReceiverParameterDescriptor descriptor, Object obj) {
        return null;
    }

    @Override
    public Rect getBoundingBox() {
        // Returns null when there are no corner points. Otherwise it takes the minimum and maximum
        // over the points: (10,20), (50,5) and (40,60) give Rect(10, 5, 50, 60).
        BarcodeData barcodeData = (BarcodeData) this.target;
        if (barcodeData.cornerPoints == null) {
            return null;
        }
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        int index = 0;
        while (true) {
            Point[] points = barcodeData.cornerPoints;
            if (index >= points.length) {
                return new Rect(left, top, right, bottom);
            }
            Point point = points[index];
            left = Math.min(left, point.x);
            right = Math.max(right, point.x);
            top = Math.min(top, point.y);
            bottom = Math.max(bottom, point.y);
            index++;
        }
    }

    @Override
    public ViewModel y(Class cls, CreationExtras extras) {
        ViewModelInitializer[] initializers = (ViewModelInitializer[]) this.target;
        ViewModel viewModel = null;
        for (ViewModelInitializer initializer : initializers) {
            if (initializer.clazz.equals(cls)) {
                viewModel = (ViewModel) androidx.lifecycle.M_2.U.invoke(extras);
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
    }

    @Override
    public byte[] getRawBytes() {
        return ((BarcodeData) this.target).rawBytes;
    }

    /**
     * The api handle is not stored. The request data becomes the target that accept writes into
     * the parcel.
     */
    public SplashBridge(ApiHandle apiHandle, RequestData requestData) {
        this.kind = 5;
        this.target = requestData;
    }

    /**
     * A null container fails the Kotlin parameter check. The container is shared by every
     * FunctionImpl and property object the visitor makes.
     */
    public SplashBridge(DeclarationContainer container) {
        this.kind = 4;
        KotlinIntrinsics.checkNotNullParameter("container", container);
        this.target = container;
    }

    /**
     * A null array fails the parameter check. The initializers are read by y.
     */
    public SplashBridge(ViewModelInitializer[] initializers) {
        this.kind = 6;
        KotlinIntrinsics.checkNotNullParameter("initializers", initializers);
        this.target = initializers;
    }

    /**
     * Kind 8 creates the pool deque and kind 17 the 4-byte digest buffer. Any other value is
     * replaced by kind 1 with a new options bundle, so build and onResult then take their default
     * paths.
     */
    public SplashBridge(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                this.target = new ArrayDeque();
                break;
            case 17:
                this.target = ByteBuffer.allocate(4);
                break;
            default:
                // Same setup as the options-bundle constructor, on a new empty bundle.
                this.kind = 1;
                MutableOptionsBundle bundle = MutableOptionsBundle.create();
                this.target = bundle;
                Object classValue = null;
                try {
                    // retrieveOption throwing IllegalArgumentException is treated as the option
                    // being absent.
                    classValue = bundle.retrieveOption(TargetConfig.OPTION_TARGET_CLASS);
                } catch (IllegalArgumentException e2) {
                }
                Class targetClass = (Class) classValue;
                // A bundle that already targets another class is rejected; an unset target or
                // Preview passes. The message prints this bridge through Object.toString, because
                // the kind is 1.
                if (targetClass != null && !targetClass.equals(Preview.class)) {
                    throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
                }
                bundle.insertOption(TargetConfig.OPTION_TARGET_CLASS, Preview.class);
                Object targetName = null;
                try {
                    targetName = bundle.retrieveOption(TargetConfig.OPTION_TARGET_NAME);
                } catch (IllegalArgumentException e3) {
                }
                if (targetName == null) {
                    // The default name is Preview's canonical name, a hyphen and a random UUID, so
                    // each config created without a name gets a distinct one.
                    bundle.insertOption(TargetConfig.OPTION_TARGET_NAME, Preview.class.getCanonicalName() + "-" + UUID.randomUUID());
                }
                break;
        }
    }

    /**
     * Checks and completes a bundle the caller supplies, in place. The target class is forced to
     * Preview, and a name is added only if none is set, so an existing name is kept.
     */
    public SplashBridge(MutableOptionsBundle bundle) {
        this.kind = 1;
        this.target = bundle;
        Object classValue = null;
        try {
            classValue = bundle.retrieveOption(TargetConfig.OPTION_TARGET_CLASS);
        } catch (IllegalArgumentException e2) {
        }
        Class targetClass = (Class) classValue;
        if (targetClass != null && !targetClass.equals(Preview.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
        }
        bundle.insertOption(TargetConfig.OPTION_TARGET_CLASS, Preview.class);
        Object targetName = null;
        try {
            targetName = bundle.retrieveOption(TargetConfig.OPTION_TARGET_NAME);
        } catch (IllegalArgumentException e3) {
        }
        if (targetName == null) {
            bundle.insertOption(TargetConfig.OPTION_TARGET_NAME, Preview.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }
}
