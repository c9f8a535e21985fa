/*
 * Watches the system clipboard while running as a started, optionally foreground, service, and
 * when the user copies text containing v.mxtakatak.com it posts a download request through Volley.
 * onCreate registers clipListener; the listener filters and deduplicates copied text and passes
 * new links to startDownload; onDestroy or the stop action unregisters it. onStartCommand builds a
 * persistent low-priority notification that opens SplashActivity, then starts or stops foreground
 * mode according to the intent's action. The static AdManager.isInterstitialEnabled flag is set
 * true on each start command and false on destroy, and the listener needs
 * DownloadFragment.instance to be set, both for preferences and for the request queue.
 */
package mx.weldatec.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.graphics.drawable.IconCompat;

import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import app.ads.AdManager;
import app.download.ui.DownloadFragment;
import app.core.net.ErrorHandler;
import app.core.net.ResponseListener;
import app.core.net.ServiceRequest;

import java.util.ArrayList;
import java.util.List;

import mx.weldatec.R;
import mx.weldatec.activity.SplashActivity;

public class AutoDownloadService1 extends Service {

    /**
     * Static context read only by getProxyHost on releases before Honeycomb; it must be assigned
     * elsewhere before that path runs.
     */
    public static Context context;

    /**
     * Kept as a field so onDestroy and the stop action can unregister the same listener that
     * onCreate added.
     */
    public ClipboardManager clipboard;
    public String logTag = "AutoDownloadService";
    /**
     * Last link passed to startDownload; copying the identical text again is ignored, so repeated
     * clipboard events for one link send only one request.
     */
    public String lastUrl = "";

    /**
     * Runs on each primary clip change while registered. It acts only when the "isService"
     * preference equals 1, read from the default preferences of DownloadFragment.instance's
     * activity, so that fragment must exist and be attached; the catch below covers only a missing
     * resource.
     */
    public ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            try {
                Log.e(logTag, "" + AdManager.isInterstitialEnabled);
                if(PreferenceManager.getDefaultSharedPreferences(DownloadFragment.instance.getActivity()).getInt("isService",0) == 1) {
                    String pasteData = "";

                    ClipboardManager clipboard = (ClipboardManager)
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = clipboard.getPrimaryClip();
                    // Null when the clipboard was cleared or can't be read in the background.
                    if (clip == null) return;
                    // Only the first clip item is read; concatenating with "" turns a null text
                    // into the string "null" instead of throwing.
                    pasteData = clip.getItemAt(0).getText() + "";

                    if (pasteData.contains("v.mxtakatak.com")) {
                        Log.d(logTag, "onPrimaryClipChanged" + pasteData);
                        // Example: the first copy of link A sets lastUrl to A and downloads;
                        // copying A again returns early; copying B then replaces lastUrl with B
                        // and downloads B.
                        if (lastUrl.isEmpty()) {
                            lastUrl = pasteData;
                            startDownload(AutoDownloadService1.this, pasteData);
                        } else {
                            if (lastUrl.equals(pasteData))
                                return;
                            else {
                                lastUrl = pasteData;
                                startDownload(AutoDownloadService1.this, pasteData);
                            }
                        }
                    } else {
                        // Any copied text without that host, including plain non-link text, shows
                        // the url_notfound toast while the preference is on.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.url_notfound), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Gets proxy host.
     *
     * @return Proxy host, or an empty string on failure.
     */
    public String getProxyHost() {
        String host = "";
        try {
            // On Honeycomb and later the host comes from the http.proxyHost system property, which
            // is null when unset, so callers must treat null as well as "" as no proxy. The port
            // is parsed only for its side effect: a non-numeric port throws and the method returns
            // "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                host = System.getProperty("http.proxyHost");
                Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
            } else {
                // Older releases ask android.net.Proxy using the static context; the port is read
                // and dropped.
                host = Proxy.getHost(context);
                Proxy.getPort(context);
            }
            return host;
        } catch (Throwable localThrowable) {
            return "";
        }
    }

    /**
     * Static so the listener can call it with its enclosing service; it queues one POST to the
     * fixed endpoint, with responses and errors handled by ResponseListener and ErrorHandler bound
     * to the service.
     */
    public static void startDownload(final AutoDownloadService1 service, String url){

        // only continue when no proxy is configured
        String proxyHost = service.getProxyHost();
        if(proxyHost != null && !proxyHost.isEmpty())
            return;

        Log.d(service.logTag, "Start");
        String USER_GIVEN_URL = "https://clipsaver.example/tiktok-service.php";

        ServiceRequest request = new ServiceRequest(service, Request.Method.POST,
                USER_GIVEN_URL, new ResponseListener(service)
                , new ErrorHandler(service));
        // adding request to request queue
        Volley.newRequestQueue(DownloadFragment.instance.getActivity()).add(request);
    }

    /**
     * Cuts text to the notification builder's limit of 5120 characters; androidx.core keeps its own
     * helper for this protected.
     */
    public static CharSequence limitCharSequenceLength(CharSequence cs) {
        // Example: a 6000-character title becomes its first 5120 characters; null and shorter text
        // are returned unchanged.
        return cs != null && cs.length() > 5 * 1024 ? cs.subSequence(0, 5 * 1024) : cs;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "oncreate");
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Registration happens once per service instance; the matching removal in onDestroy keeps
        // the clipboard from calling into a destroyed service.
        clipboard.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stops the service when the app's task is removed from recents, which leads to onDestroy
        // and the listener being unregistered.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(logTag, "onbind");
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag that onStartCommand set, so code reading AdManager.isInterstitialEnabled
        // sees the service as stopped.
        AdManager.isInterstitialEnabled = false;
        lastUrl = "0";
        if (clipboard != null) {
            clipboard.removePrimaryClipChangedListener(clipListener);
        }
        Log.d(logTag, "ondestory");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "onstartcommond");
        // Set on every start command, including a stop request, until onDestroy clears it.
        AdManager.isInterstitialEnabled = true;

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "";
        // A channel exists only on Oreo and later; before that NOTIFICATION_CHANNEL_ID stays "",
        // which later decides whether sound and vibration are stripped from the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = "my_service_channelid";
            String channelName = "My Foreground Service";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            // The channel is registered with importance NONE, because this call replaces the HIGH
            // value before createNotificationChannel runs.
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        ArrayList<NotificationCompat.Action> notifActions = new ArrayList<>();
        ArrayList<NotificationCompat.Action> invisibleActions = new ArrayList<>();
        // A bare Notification serves only as a holder: its when, flags and icon are set here, and
        // its untouched fields supply the values copied into the builder below.
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        ArrayList<String> people = new ArrayList<>();

        int notifColor = getResources().getColor(R.color.colorAccent);
        // Marks the notification ongoing so it can't be swiped away; the builder reads this flag
        // back through setOngoing.
        if ((notification.flags & Notification.FLAG_ONGOING_EVENT) == 0) notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ic_nofi_small;


        Bitmap largeIconBitmap = null;
        largeIconBitmap = BitmapFactory.decodeResource(getBaseContext().getResources(),
                R.drawable.logo);

        // Before API 27 an oversized logo is scaled down to androidx's large-icon limits, keeping
        // its aspect ratio. Example: with limits of 64 by 64, a 512 by 256 bitmap gives scaleRatio
        // min(0.125, 0.25) = 0.125 and becomes 64 by 32; Math.max(1, …) keeps a zero dimension
        // from dividing by zero.
        if (largeIconBitmap != null && Build.VERSION.SDK_INT < 27) {
            Resources res = getResources();
            int maxWidth = res.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = res.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);
            if (largeIconBitmap.getWidth() > maxWidth || largeIconBitmap.getHeight() > maxHeight) {
                double scaleRatio = Math.min((double) maxWidth / (double) Math.max(1, largeIconBitmap.getWidth()), (double) maxHeight / (double) Math.max(1, largeIconBitmap.getHeight()));
                largeIconBitmap = Bitmap.createScaledBitmap(largeIconBitmap, (int) Math.ceil(largeIconBitmap.getWidth() * scaleRatio), (int) Math.ceil(largeIconBitmap.getHeight() * scaleRatio), true);
            }
        }

        CharSequence info = limitCharSequenceLength(
                "Copy Share URL to Instant Download");
        CharSequence notifTitle = limitCharSequenceLength(
                "Mx WeldaTec Video Downloader - ON");

        // Alert-once is set and auto-cancel cleared, so updates don't alert again and tapping
        // leaves the notification in place.
        if ((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) == 0)
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        PendingIntent pe = null;
        // Tapping opens SplashActivity with request code 10; CLEAR_TOP reuses an existing instance
        // in the task by clearing activities above it.
        pe = PendingIntent.getActivity(this, 10, new Intent(this, SplashActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
        List<Bundle> featureExtras = new ArrayList<Bundle>();
        Bundle extras = new Bundle();
        Notification.Builder n;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            n = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        }
        else{
            n = new Notification.Builder(this);
        }
        // Copies the holder's fields into the builder; only the title, text, content intent and
        // large icon come from values prepared above.
        n.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, null).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0).setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults).setContentTitle(notifTitle).setContentText(info).setContentInfo(null).setContentIntent(pe).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setLargeIcon(largeIconBitmap).setNumber(0).setProgress(0, 0, false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) n.setSound(notification.sound, notification.audioStreamType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) n.setSubText(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) n.setUsesChronometer(false);
        // Older versions rank the notification lowest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) n.setPriority(Notification.PRIORITY_MIN);
        // For each compat action, KitKat Watch and later convert it to a platform action carrying
        // its icon, remote inputs and extras; older releases add it by icon, title and intent and
        // keep its extras in featureExtras for the SparseArray stored below.
        for (NotificationCompat.Action action : notifActions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                IconCompat iconCompat = action.getIconCompat();
                Notification.Action.Builder b;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Icon icon = (iconCompat != null) ? iconCompat.toIcon() : null;
                    b = new Notification.Action.Builder(icon, action.title, action.actionIntent);
                } else {
                    int iconResId = (iconCompat != null) ? iconCompat.getResId() : 0;
                    b = new Notification.Action.Builder(iconResId, action.title, action.actionIntent);
                }
                androidx.core.app.RemoteInput[] remoteInputs = action.getRemoteInputs();
                if (remoteInputs != null) {
                    RemoteInput[] remoteInputArr = new RemoteInput[remoteInputs.length];
                    if (remoteInputs.length > 0) {
                        // remote inputs cannot be converted to platform ones here
                        throw null;
                    }

                    for (RemoteInput remoteInput : remoteInputArr) {
                        b.addRemoteInput(remoteInput);
                    }
                }

                // The action's extras are copied into a new Bundle before flags are added, so the
                // action's own bundle is not written to.
                Bundle actionExtras = action.getExtras() != null ? new Bundle(action.getExtras()) : new Bundle();
                actionExtras.putBoolean("android.support.allowGeneratedReplies", action.getAllowGeneratedReplies());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    b.setAllowGeneratedReplies(action.getAllowGeneratedReplies());
                }

                actionExtras.putInt("android.support.action.semanticAction", action.getSemanticAction());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    b.setSemanticAction(action.getSemanticAction());
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    b.setContextual(action.isContextual());
                }

                actionExtras.putBoolean("android.support.action.showsUserInterface", action.getShowsUserInterface());
                b.addExtras(actionExtras);
                n.addAction(b.build());
            } else {

                n.addAction(action.icon, action.title, action.actionIntent);
                featureExtras.add(action.getExtras());
            }
        }

        n.setShowWhen(true);
        // People go into extras only before Lollipop; Lollipop and later add them with addPerson
        // below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && (!people.isEmpty())) {
            extras.putStringArray("android.people", (String[]) people.toArray(new String[people.size()]));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            n.setLocalOnly(false);
            n.setGroup(null);
            n.setGroupSummary(false);
            n.setSortKey(null);
        }
        Bundle bundle = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            n.setCategory("service");
            n.setColor(notifColor);
            // Matches the channel's lock-screen setting.
            n.setVisibility(Notification.VISIBILITY_PRIVATE);
            n.setPublicVersion((Notification) null);
            // From Lollipop on, the sound is set with audio attributes, replacing the stream-type
            // call made for older releases.
            n.setSound(notification.sound, notification.audioAttributes);

            for (String person : people) {
                n.addPerson(person);
            }

            // Invisible actions are nested by index: with two actions, keys "0" and "1" go into a
            // bundle stored as "invisible_actions" inside "android.car.EXTENSIONS", which is
            // placed both in extras and in the bundle later passed to setExtras on Nougat and
            // later.
            if (invisibleActions.size() > 0) {
                Bundle invisibleActionsBundle = new Bundle();
                Bundle invisibleExtender = invisibleActionsBundle.getBundle("android.car.EXTENSIONS");
                if (invisibleExtender == null) {
                    invisibleExtender = new Bundle();
                }

                Bundle invisibleBundle = new Bundle();

                for (int i = 0; i < invisibleActions.size(); ++i) {
                    invisibleBundle.putBundle(Integer.toString(i), invisibleActions.get(i).getExtras());
                }

                invisibleExtender.putBundle("invisible_actions", invisibleBundle);
                if (invisibleActionsBundle == null) {
                    invisibleActionsBundle = new Bundle();
                }

                invisibleActionsBundle.putBundle("android.car.EXTENSIONS", invisibleExtender);
                extras.putBundle("android.car.EXTENSIONS", invisibleExtender);
                bundle = invisibleActionsBundle;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Nougat and later the extras become bundle, which stays null unless invisible
            // actions were added; extras itself is applied only in the older branches below.
            n.setExtras(bundle);
            n.setRemoteInputHistory((CharSequence[]) null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            n.setBadgeIconType(0);
            n.setShortcutId(null);
            n.setTimeoutAfter(0L);
            n.setGroupAlertBehavior(0);
            if (!TextUtils.isEmpty(NOTIFICATION_CHANNEL_ID)) {
                // With a channel in use, sound, defaults, lights and vibration are cleared from
                // the notification itself, leaving alerting to the channel's settings.
                n.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            n.setAllowSystemGeneratedContextualActions(true);
            n.setBubbleMetadata(null);
        }

        // Both locals are fixed here, so the group-alert and heads-up adjustments in the branches
        // below take effect only if these values change.
        int groupAlertBehavior = 0;
        boolean hasHeadsUpView = false;
        Notification n2;
        // Oreo and Nougat build straight away because their extras were set above; the older
        // branches apply extras just before building.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            n2 = n.build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            n2 = n.build();
            if (groupAlertBehavior != 0) {
                if (n2.getGroup() != null && (n2.flags & 512) != 0 && groupAlertBehavior == 2) {
                    n2.sound = null;
                    n2.vibrate = null;
                    n2.defaults &= -2;
                    n2.defaults &= -3;
                }
                if (n2.getGroup() != null && (n2.flags & 512) == 0 && groupAlertBehavior == 1) {
                    n2.sound = null;
                    n2.vibrate = null;
                    n2.defaults &= -2;
                    n2.defaults &= -3;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            n.setExtras(extras);
            n2 = n.build();
            if (hasHeadsUpView) {
                n2.headsUpContentView = null;
            }
            if (groupAlertBehavior != 0) {
                if (n2.getGroup() != null && (n2.flags & 512) != 0 && groupAlertBehavior == 2) {
                    n2.sound = null;
                    n2.vibrate = null;
                    n2.defaults &= -2;
                    n2.defaults &= -3;
                }
                if (n2.getGroup() != null && (n2.flags & 512) == 0 && groupAlertBehavior == 1) {
                    n2.sound = null;
                    n2.vibrate = null;
                    n2.defaults &= -2;
                    n2.defaults &= -3;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            n.setExtras(extras);
            n2 = n.build();
            if (groupAlertBehavior != 0) {
                if (n2.getGroup() != null && (n2.flags & 512) != 0 && groupAlertBehavior == 2) {
                    n2.sound = null;
                    n2.vibrate = null;
                    n2.defaults &= -2;
                    n2.defaults &= -3;
                }
                if (n2.getGroup() != null && (n2.flags & 512) == 0 && groupAlertBehavior == 1) {
                    n2.sound = null;
                    n2.vibrate = null;
                    n2.defaults &= -2;
                    n2.defaults &= -3;
                }
            }
        } else {
            // On the oldest releases each action's extras are keyed by its index, so the second
            // action's extras sit at key 1 under "android.support.actionExtras".
            SparseArray<Bundle> byIdExtras = new SparseArray<>();
            for (int i = 0; i < featureExtras.size(); i++) byIdExtras.put(i, featureExtras.get(i));
            if (byIdExtras != null) {
                extras.putSparseParcelableArray("android.support.actionExtras", byIdExtras);
            }

            n.setExtras(extras);
            n2 = n.build();
        }

        // A START_STICKY restart can deliver a null intent; in that case neither foreground action
        // runs.
        if (intent != null) {
            String action = intent.getAction();
            byte actionType = -1;
            // Dispatches on the action string's hash and then confirms with equals, so an
            // unrelated string with a matching hash leaves actionType at -1 and nothing happens.
            switch (action.hashCode()) {
                case 1969030125:
                    if (action.equals("ACTION_STOP_FOREGROUND_SERVICE")) {
                        actionType = 1;
                    }
                    break;
                case -1964342113:
                    if (action.equals("ACTION_START_FOREGROUND_SERVICE")) {
                        actionType = 0;
                    }
            }

            switch (actionType) {
                case 0:
                    // Foreground mode with notification id 101 is entered only on Oreo and later;
                    // older releases keep running as a plain started service without posting n2.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForeground(101, n2);
                    }
                    break;
                case 1:
                    // Stop removes the listener, removes the notification through
                    // stopForeground(true), and then stopSelf leads to onDestroy.
                    Log.d(logTag, "Stop foreground service.");
                    if (this.clipboard != null)
                        clipboard.removePrimaryClipChangedListener(clipListener);
                    stopForeground(true);
                    stopSelf();
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and registers the listener anew.
        return START_STICKY;
    }
}
