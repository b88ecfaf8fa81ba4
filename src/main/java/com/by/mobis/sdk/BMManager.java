/*
 * Polls a rewards endpoint and hands the parsed rewards to a registered listener. A static Handler
 * turns messages 1 and 2 into a RewardsTask. The task posts the API key, device ID and user ID on
 * a worker thread, then parses the JSON answer on the main thread. checkRewards schedules those
 * messages only when a context, callback type 1, a user ID and a listener are all present. After a
 * click flag it adds a second check 30 seconds later. onPause drops pending messages, and a
 * non-empty reward list also cancels them.
 */
package com.by.mobis.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.by.mobis.sdk.Models.BMReward;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class BMManager extends BaseManager {
	/**
	 * Shared by every call; set through setRewardListener and read when results arrive.
	 */
	private static IRewardsListener rewardsListener;
	/**
	 * Only the value 1 lets checkRewards schedule a request; it is set through setCallbackType.
	 */
	private static int callback;
	
	/**
	 * A static nested class, so it holds no outer instance and reaches all state through
	 * BMManager's static accessors.
	 */
	static class RewardsTask extends AsyncTask<Void, Void, String> {

        /**
         * Runs on a worker thread. It returns the raw response body, or null when the status is
         * not HTTP 200 or an I/O step throws.
         */
        protected String fetchRewards(Void... params) {
            String line = null;
            try {
                // The device's Android ID is sent as device_id.
                String deviceId = Settings.Secure.getString(getContextRef().get().getContentResolver(), Settings.Secure.ANDROID_ID);

                URL url = new URL(getServerUrl("http://myofferstracking.com") + ApiRequest.RequestType.REWARDS.getPath());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The body is form-encoded with each value URL-encoded as UTF-8; a key "a b"
                // becomes "app_key=a+b", followed by "&device_id=..." and "&user_id=...".
                String key = "app_key=" + URLEncoder.encode(BMManager.getApiKey() ,"UTF-8");
                String device = "&device_id=" + URLEncoder.encode(deviceId, "UTF-8");
                String user = "&user_id=" + URLEncoder.encode(BMManager.getUserId(), "UTF-8");

                String result = key + device + user;

                // The body is written and closed before the response code is read, because reading
                // the code completes the request.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(result);
                writer.flush();
                writer.close();
                os.close();

                StringBuilder sb = new StringBuilder();
                // On a non-200 status the error body is only logged and line stays null, so
                // handleRewards does nothing.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // An answer without an error body has no error stream
                    if (conn.getErrorStream() != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                conn.getErrorStream()));

                        String errLine;
                        while ((errLine = reader.readLine()) != null) {
                        	sb.append(errLine);
                        }
                        reader.close();
                    }
                    Log.e(TAG, sb.toString());
                } else {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                    // line doubles as the read cursor and is null after the loop, so it is
                    // replaced by the joined body below; lines are joined without separators.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    line = sb.toString();
                }
                conn.connect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Logs the answer, including a null one, only in debug mode.
            if (BMManager.isDebug()) {
                 Log.e(TAG, ApiRequest.RequestType.REWARDS.getPath() + " answer: " + line);
            }
            
            return line;
        }
        
        /**
         * Runs on the main thread with fetchRewards' result. A null or empty list changes nothing,
         * so any pending check stays scheduled. A non-empty list cancels pending messages 1 and 2
         * before calling the listener. Parse errors are caught and printed.
         */
        protected void handleRewards(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                    // List of BMReward instead of generic maps.
                    Type type = new TypeToken<List<BMReward>>() {
                    }.getType();
                    List<BMReward> rewards = new Gson().fromJson(result, type);
                    if (rewards != null && rewards.size() > 0) {
                        BMManager.getHandler().removeMessages(1);
                        BMManager.getHandler().removeMessages(2);
                        if (BMManager.getRewardListener() != null) {
                            BMManager.getRewardListener().onRewarded(rewards);
                        }
                    }
                }
            } 
            catch (Exception e) {
                e.printStackTrace();
            }
        }
		@Override
		protected String doInBackground(Void... params) {
			return fetchRewards(params);
		}
		
        @Override
        protected void onPostExecute(String result) {
        	handleRewards(result);
        }
    }

	private BMManager() {

	}

	/**
	 * When true, the next checkRewards adds a delayed second check and resets the flag.
	 */
	public static boolean wasClick = false;

	/**
	 * Created without a Looper argument, so it is tied to the looper of the thread that
	 * initialises the class.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1 || msg.what == 2) {
				// Each message starts a new task on the shared thread pool, so two checks can
				// overlap.
				new RewardsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	};

	public static Handler getHandler() {
		return handler;
	}
	
	public static IRewardsListener getRewardListener() {
		return rewardsListener;
	}
	
	/**
	 * Only logs and forwards the arguments to BaseManager.init.
	 */
	public static void init(Context context, String key, String user) {
		Log.d(TAG, "init");
		BaseManager.init(context, key, user);
	}
	
	/**
	 * Timer is stoped
	 */
	public static void onPause() {
		handler.removeMessages(1);
		handler.removeMessages(2);
	}
	
	/**
	 * Timer is run
	 */
	public static void onResume(Context ctx) {
		// Replaces the stored context so later checks and showOfferWall use the resumed one.
		wrContext = new WeakReference<Context>(ctx);
		checkRewards();
	}
	
	/**
	 * Get rewards from server-side
	 */
	public static void setRewardListener(IRewardsListener listener) {
		rewardsListener = listener;
		// Registering a listener can start a check at once if the other conditions already hold.
		checkRewards();
	}
	
	/**
	 * When was data, it send's an request to the server and started timer
	 */
	private static void checkRewards() {
			if(wrContext != null && wrContext.get() != null) {
				// If any condition fails, nothing is scheduled and no retry follows. With wasClick
				// true, message 1 fires now and message 2 after 30000 ms, giving two requests.
				if (callback == 1 
						&& userId != null
						&& rewardsListener != null) {
						if (wasClick) {
							wasClick = false;
							handler.sendEmptyMessage(1);
							handler.sendEmptyMessageDelayed(2, 30000L);
						} else {
							handler.sendEmptyMessage(1);
						}
					}
			}
	}
	
	/**
	 * Set callbackType
	 */
	
	protected synchronized static void setCallbackType(int callbackType) {
		// Only the value 1 enables reward checks in checkRewards.
		BMManager.callback = callbackType;
	}
	
	/**
	 * Run OfferWall logic
	 */
	public static void showOfferWall() {
		// Needs both an API key and a live context; otherwise only an error is logged. The offer
		// wall activity is started from the stored context.
		if (apiKey != null) {
			if(wrContext != null && wrContext.get() != null) {
				Intent i = new Intent(wrContext.get(), BMOfferWall.class);
				wrContext.get().startActivity(i);
			} else {
				Log.e(TAG, "Context is missing");
			}
		} else {
			Log.e(TAG, "Wrong parameter: apiKey" );
		}
	}
}
