/*
 * Keeps a line-based TCP session to the classroom server for the IM layer. initMessager or
 * reconnectYiMiMessage builds a YiMiMessage, whose constructor starts initSocket on a background
 * thread. That thread connects, sends the enter-room line and hands off to a reader thread. The
 * reader fires each non-heartbeat line as an event, and this user's enter echo switches on a
 * 30-second read timeout and the success callback. Connect failures retry once a second against a
 * shared counter, and errors are uploaded from the main thread through a Handler.
 */
package com.pelvano.libs.im;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelvano.api.ActionCallbackListener;
import com.pelvano.api.ApiAction;
import com.pelvano.api.ApiActionImpl;
import com.pelvano.library.model.enums.Command;
import com.pelvano.library.model.enums.CommonString;
import com.pelvano.library.utils.ApplicationCache;
import com.pelvano.library.utils.ApplicationCacheUtil;
import com.pelvano.library.utils.Log;
import com.pelvano.libs.android.ICallback;
import com.pelvano.libs.android.Strings;
import com.pelvano.libs.business.AppUtils;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.libs.rooms.messagers.MessageCommand;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.libs.ucpaas.utils.AndroidUtil;
import com.pelvano.libs.ucpaas.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * 易米消息工厂
 */
class YimiFactory extends BaseIMFactory {

	private final String YIMIMESSSAGE_TAG = "YiMiMessage";

	/**
	 * Connect retries so far, shared by the no-network path and exceptionDispose; at 20 a check
	 * calls onFail with RECONNECT_FAILURE and resets it to 0. It is set to -1 once a socket
	 * connects, so later failures count from there.
	 */
	private int reconnectNum = 0;
	/**
	 * isRunning gates the reader loop and non-forced sends, and turns true only after a socket
	 * opens with credentials; isReconnect picks the reconnect form of the enter line and keeps
	 * onSucc from firing on the next enter echo.
	 */
	private boolean isRunning, isReconnect;
	/**
	 * Either callback may be null; each call site checks before calling.
	 */
	private ICallback<String> onSucc;
	private ICallback<String> onFail;
	/**
	 * The socket and its stream chain are replaced by each successful connect and closed together
	 * in innerStop.
	 */
	Socket mSocket;
	private OutputStream outputStream;
	private InputStream inputStream;
	private OutputStreamWriter outputStreamWriter;
	private InputStreamReader inputStreamReader;
	private BufferedReader bufferedReader;
	private YiMiMessage yiMiMessage;
	private Context context;

	@Override
	public void initMessager(final Context context, final ICallback<String> onSucc, final ICallback<String> onFail,
			String ucUserName, String ucPassword, int lessonId, boolean  isReconnect) {
		// The callbacks and context must be stored before the messager is built, because its
		// constructor starts connecting at once and the connect thread reads them.
		Log.i("yimi.libs", "连接云教室[账户]" + ucUserName + " ...");
		this.isReconnect = isReconnect;
		this.onSucc = onSucc;
		this.onFail = onFail;
		this.context = context;
		yiMiMessage = new YiMiMessage(ucUserName, ucPassword, lessonId);
	}

	public BaseMessager getMessager() {
		// The constructor of each new YiMiMessage sets this field, so this throws until
		// initMessager or reconnectYiMiMessage has run.
		if (yiMiMessage == null) {
			throw new RuntimeException(
					"Must call BaseContactFactory.init() before call getMessager()");
		}
		return yiMiMessage;
	}

	public void reconnectYiMiMessage(String ucUserName, String ucPassword,
			int lessonId) {
		// Forces the reconnect enter line and a fresh retry budget; the new messager connects at
		// once, and setTimeout skips onSucc on its first enter echo.
		isReconnect = true;
		reconnectNum = 0;
		yiMiMessage = new YiMiMessage(ucUserName, ucPassword, lessonId);
	}

	public class YiMiMessage extends BaseMessager {

		/**
		 * Created again by each initSocket call on the main looper, so error uploads run on the
		 * main thread whichever background thread reports them.
		 */
		Handler m_handler = null;

		protected YiMiMessage(String from, String pwd, int lessonId) {
			super(from);
			yiMiMessage = this; // 连接前就成为当前消息器：连上后收到的消息不会交给上一个教室
			initMessage(from, pwd, lessonId);
		}

		String fromUserName, fromUserpwd;
		int lessonId;

		public void initMessage(String from, String pwd, int lessonId) {
			fromUserpwd = pwd;
			fromUserName = from;
			this.lessonId = lessonId;
			initSocket();
		}

		@Override
		protected void innerSend(YMessage message) {
			// isThis=true tries the write even when isRunning is false; a failed write then goes
			// to innerStop.
			sendMessage(message.content, true);
		}

		/**
		 * @方法描述: 统计错误上传统计信息
		 * @param errorCode
		 *            错误码
		 * @param object
		 *            错误信息
		 * @param m_Handler
		 * @Return void
		 */
		private void sendUploadErrorMessage(int errorCode, Object object,
				Handler m_Handler) {
			// The code travels in arg1 and the text in obj; the handler in initSocket uploads the
			// text as both errMsg and appErrDesc, so a null message arrives as the string null.
			Message msg = m_Handler.obtainMessage();
			msg.arg1 = errorCode;
			msg.obj = object;
			m_Handler.sendMessage(msg);
		}

		private void initSocket() {
			 m_handler = new Handler(ApplicationCache.context.getMainLooper()) {  
				    @Override  
				    public void handleMessage(Message msg) {  
				        super.handleMessage(msg);  
				        uploadErrorMessageToServer(String.valueOf(msg.obj), String.valueOf(msg.obj), msg.arg1);
				    }  
				};  
			// Without network this thread sleeps a second, then initSocket starts a fresh thread
			// and this one ends; each retry adds one to reconnectNum until a check finds 20 and
			// calls onFail.
			new Thread() {
				public void run() {
					try {
					      if(context!=null && !HttpUtils.isNetworkAvailable(context) ){
					          if(onFail != null && 20 <= reconnectNum){
			                        onFail.callback(CommonString.RECONNECT_FAILURE);
			                        reconnectNum = 0;
					          }else{
				                    sleep(1000);
				                    initSocket();
				                    reconnectNum ++;
					          }
					      }else{
						    	mSocket = new Socket(Constants.DSTADDRESS, Constants.DSTPORT);
								// A read timeout of 0 blocks until the enter echo arrives and
								// setTimeout switches to 30 seconds.
								mSocket.setSoTimeout(0);
								outputStream = mSocket.getOutputStream();
								inputStream = mSocket.getInputStream();
								outputStreamWriter = new OutputStreamWriter(
										outputStream);
								inputStreamReader = new InputStreamReader(
										inputStream);
								bufferedReader = new BufferedReader(
										inputStreamReader);						
						
									if (!Strings.isNullOrEmpty(fromUserName)
											&& !Strings.isNullOrEmpty(fromUserpwd)) {
									    // isRunning must be true before the enter line is sent,
									    // otherwise the non-forced sendMessage would refuse it.
									    reconnectNum = -1;
										isRunning = true;
										sendMessage(MessageCommand
												.enterRoomAndReconnectMessage(
														isReconnect,
														fromUserName,
														fromUserpwd,
														lessonId
																+ ""));
									    android.util.Log.i("SSSS,", "SYSTEM:LECTURE:"+fromUserName+":"+lessonId);

										// Reading continues on its own thread, so this connect
										// thread ends here.
										readMessage();
									} else if (onFail != null) {
										onFail.callback("用户名校验失败");
									}
					          }                                                          
					                      
					} catch (UnknownHostException e) {
					    // Codes -4, -3 and -2 mark unknown host, I/O and interrupted failures in
					    // the uploaded report.
					    exceptionDispose(-4, e, this);
					} catch (IOException e) {
					    exceptionDispose(-3, e, this);
					} catch (InterruptedException e) {
					    exceptionDispose(-2, e, this);
					}
				};
			}.start();
		}
		/**
		 * @方法描述: 处理异常时
		 */
		private void exceptionDispose(int errorCode, Exception e, Thread thread){
		    // Below 20 attempts it waits a second on the failing thread and starts a new connect
		    // thread; at 20 or more it resets the count and reports RECONNECT_FAILURE. An
		    // interrupted wait counts the attempt but starts no retry.
		    e.printStackTrace();
		    sendUploadErrorMessage(errorCode, e.getMessage(), m_handler);
                if (20 > reconnectNum) {
                    try {
                        thread.sleep(1000);
                        reconnectNum++;
                        initSocket();
                        return;
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        reconnectNum++;
                    }
                }
                if ((onFail != null) && (20 <= reconnectNum)) {
                    reconnectNum = 0;
                    onFail.callback(CommonString.RECONNECT_FAILURE);
                }
		}

		private void readMessage() {
			// Runs until isRunning turns false, the stream ends or a read throws; after
			// setTimeout(30000), 30 seconds without any line, heartbeats included, makes readLine
			// throw.
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (isRunning) {

						try {
							String data = bufferedReader.readLine();
							if (data != null) {
								// A server error line goes to onFail but still falls through to be
								// fired as an ordinary message.
								if (data.startsWith("SYSTEM:ERROR:")) {

									if (onFail != null) {
										onFail.callback(data);
									}
									Log.i(YIMIMESSSAGE_TAG, "客户端] 收到消息<<<<<<: 用户名异常");
								}

								// Only the echo of this user's own entry starts the 30-second
								// timeout and the success callback.
								if (data.startsWith("SYSTEM:LECTURE:ENTER:"
										+ fromUserName)) {
								    android.util.Log.i("SSSS", "开始上课");
									setTimeout(30000);
									Log.i(YIMIMESSSAGE_TAG, "客户端] 自己进入教室: ");
								}

								// Heartbeats only keep the read timeout from expiring and are not
								// passed to listeners.
								if (!"SYSTEM:HEARTBEAT".equals(data)) {
									YMessage m = new YMessage(fromUserName,
											fromUserName, data);
									Log.i(YIMIMESSSAGE_TAG, "客户端] 收到消息----->: "
									        + m.content);
									eventMessageReceived.messageFire(this, m);
									lectureRestart(data);
								}
							} else {
							    // A null line means the server closed the stream: listeners get
							    // the reconnect message, onFail is told, and the messager ends.
							    YMessage m = new YMessage(null, fromUserName,
	                                    getReconnectMessage());
	                            eventMessageReceived.fire(this, m);

								if (onFail != null) {
									onFail.callback("网络不稳定，正在重连");
									
								}
								BaseIMFactory.getInstance().getMessager().end();
								break;

							}
						} catch (Exception e) {
							// Any read failure, the read timeout included, is reported with code
							// -10 and stops the session as a reconnect.
							sendUploadErrorMessage(-10, "socket读取数据异常："+e.getMessage(), m_handler);
							innerStop(true);
							break;
						}
					}
				}

			}).start();
		}
		
		/**
		 * @方法描述: 课堂重启
		 * @param data
		 * @Return void
		 */
		private void lectureRestart(String data){
			// Matches anywhere in the line and takes the user name after the last colon; a line
			// ending in :user42 looks up user42 in the current room.
			if (data.contains(Command.SYSTEM_LECTURE_RESTART)) {
				//课堂重启
				Log.i("tmd",
						"客户端] 收到消息<<<<<<q-1--1-: "
								+ Command.SYSTEM_LECTURE_RESTART);
				String _name = data.substring(data.lastIndexOf(":") + 1);
				LessonData.ClassUserInfo info = CloudRoom._room
						.getClassUserinfo(_name);
				Log.i("tmd",
						"客户端] 收到消息<<<<<<-q--2-: "
								+ (info == null));
				if (info != null) {
					// Marks the partner as re-entered so reconnectPartnerExt listeners can show
					// the message.
					info.enterState = LessonData.ClassUserInfo.UserEnterState.EnterState_5;
					info.callBackMessage = info
							.getRealName() + "进入教室...";
					Log.i("tmd",
							"客户端] 收到消息<<<<<<-q--3-: "
									+ (info != null ? false
											: true));
					CloudRoom._room.reconnectPartnerExt
							.fire(this, info);
				} else {
					Log.i("tmd",
							"客户端] 收到消息<<<<<<:qq 网络不稳定，请等待重连...");
				}
			}
		}

		private String getReconnectMessage() {

			// While the base class's isStopSocket flag is set, listeners get isStopSocket instead
			// of the reconnect request line.
			return isStopSocket

			? "isStopSocket"

					: "SYSTEM:LISSION:RECONNECT:" + fromUserName;
		}

		public void sendMessage(String message) {
			sendMessage(message, false);
		}

		public void sendMessage(String message, boolean isThis) {
			// Locks on the messager so sends from different threads don't interleave within a
			// line; a non-forced send after the session stopped writes nothing and fires the
			// reconnect message instead.
			synchronized (this) {
				if (!isRunning && !isThis) {

					Log.e(YIMIMESSSAGE_TAG, "客户端] >> 消息发送失败：会话结束不能发送消息");
					YMessage m = new YMessage(null, fromUserName,
							getReconnectMessage());
					eventMessageReceived.fire(this, m);
					BaseIMFactory.getInstance().getMessager().end();
				} else {
					try {
						if (!"SYSTEM:HEARTBEAT".equals(message)) {
							Log.e(YIMIMESSSAGE_TAG, "客户端] >> 发送 消息："
									+ message);
						}
						outputStreamWriter.write(message);
						// Each message is one line, matching the readLine framing used for
						// incoming data.
						outputStreamWriter.write('\n');
						outputStreamWriter.flush();
					} catch (Exception e) {
						if(message.equals("SYSTEM:HEARTBEAT")){
							Log.e("HEARTBEAT", "----心跳发送失败----isRunning--》" + isRunning);
						}
						Log.e(YIMIMESSSAGE_TAG, "客户端] >> 消息发送失败："
								+ message + "\n异常信息：" + e.getMessage());
						// Any write failure stops the session as a reconnect.
						innerStop(true);
					}
				}
			}
		}

		private void innerStop() {
			innerStop(false);
		}

		private void innerStop(boolean isReconnect) {
			// Does nothing unless running, so repeated failures fire one stop event per session.
			// The parameter hides the field: true fires the reconnect message, false fires
			// SYSTEM:EXIT and also passes it to sendNow. The first close that throws skips the
			// rest.
			if (isRunning) {
				isRunning = false;
				if (isReconnect) {
					YMessage m = new YMessage(null, fromUserName,
							getReconnectMessage());
					eventMessageReceived.fire(this, m);
					BaseIMFactory.getInstance().getMessager().end();
				} else {
					YMessage m = new YMessage(null, fromUserName,
							"SYSTEM:EXIT");
					eventMessageReceived.fire(this, m);
					BaseIMFactory.getInstance().getMessager().end();
					sendNow(m);
				}
				try {
					bufferedReader.close();
					inputStreamReader.close();
					outputStreamWriter.close();
					inputStream.close();
					outputStream.close();
					mSocket.close();
				} catch (Exception e) {
					Log.e(YIMIMESSSAGE_TAG, "关闭socket异常：" + e);
				}
			}
		}

		@Override
		public void setTimeout(int t) {
			// A reconnect connection skips onSucc on its first enter echo only, since isReconnect
			// is cleared right after; other enter echoes post it to the main thread.
			if (onSucc != null && !isReconnect) {
				final ICallback<String> succ = onSucc; // 回到主线程：教室对象创建完才回调
				m_handler.post(new Runnable() { public void run() { succ.callback("连接云教室成功"); } });
			}
			isReconnect = false;
			Log.e("setTimeout", "onSucc>>>" + (onSucc)+"           isReconnect>>"+isReconnect+"    + milliseconds=" +t);
			try {
				// After entering, this bounds how long the reader waits for any line.
				mSocket.setSoTimeout(t);

			} catch (SocketException e) {

				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * @方法描述: 发往服务器错误信息
	 * @param errmessage
	 * @param appErrDesc
	 * @param errorCode
	 * @Return void
	 */
	private void uploadErrorMessageToServer(String errmessage, String appErrDesc,
			int errorCode) {
		// The upload result is only logged; userId is added only when a current user is cached.
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("apiVersion", "2.0");
		map.put("errMsg", errmessage);
		map.put("errTime", System.currentTimeMillis());
		map.put("appErrDomain", "YimiFactory");
		map.put("appErrCode", errorCode);
		map.put("appErrDesc", appErrDesc);
		map.put("appVersion", Constants.AppName);
		map.put("sysInfo", "ANDROID");
		map.put("deviceInfo", "" + "android" + AppUtils.PHONE_SYSTEM_VERSION
				+ ":" + AppUtils.PHONE_BRAND + "-" + AppUtils.PHONE_MODEL
				+ "");
		map.put("appSource", "yimi");
		map.put("appNetwork", AndroidUtil.GetNetworkType(ApplicationCache.context));
		map.put("appIp", AndroidUtil.getIPAddress(ApplicationCache.context));
		if (ApplicationCacheUtil.getCurrentUserInfo() != null) {
			String userId = ApplicationCacheUtil
					.getCurrentUserInfo().id + ""+"";
			map.put("userId", userId);
		}
		ApiAction api = new ApiActionImpl(ApplicationCache.context);
		api.uploadErrorMessage(map, new ActionCallbackListener<Void>() {

			@Override
			public void onSuccess(Void data) {
				Log.i("dyc", "上传错误信息成功：");
			}
			@Override
			public void onFailure(String errorEvent, String message) {
				Log.i("dyc", "上传错误信息失败:"+message);
			}
		});
	}
}
