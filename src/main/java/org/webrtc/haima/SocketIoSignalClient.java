/*
 * Connects to a Socket.IO signaling server and relays WebRTC session descriptions and ICE
 * candidates for one room between the peer connection layer and that server. connect(), joinRoom()
 * and the send methods post their work onto a private handler thread, so outgoing messages are
 * built and emitted one at a time, in call order. The socket event listeners are not posted
 * through that handler; they report through SignalingEvents directly, from whatever thread the
 * Socket.IO client calls them on. A shared ConnectionState, written from both sides, filters
 * duplicate join and offer messages and gates strict-mode ICE sending. connect() must run first,
 * because every later call reads connectParams and the socket it creates, and a received join
 * message is what hands the TURN servers to the caller.
 */
package org.webrtc.haima;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.hmwebrtc.IceCandidate;
import org.hmwebrtc.PeerConnection;
import org.hmwebrtc.SessionDescription;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.util.ExceptionFormatter;

public class SocketIoSignalClient implements SignalingChannel {
   private static final String LOG_TAG = "SocketIORTCClient";
   private static final String JOIN_TYPE = "join";
   private static final String MESSAGE_TYPE = "message";
   private static final String LEAVE_TYPE = "leave";
   /**
    * Runs on its own HandlerThread created in the constructor; each task posted here runs in FIFO
    * order, so connectSocket always runs before any later join or send task.
    */
   private final Handler handler;
   /**
    * Only path, query and timeout are copied from these options when the socket is built;
    * transports and forceNew are always overridden.
    */
   private final IO.Options socketOptions;
   private SignalingEvents events;
   /**
    * Never assigned in the shown code, so it keeps the default false and candidates are sent
    * whatever the state.
    */
   private boolean strictIceMode;
   private SignalingChannel.ConnectParams connectParams;
   private Socket socket;
   /**
    * Ordinal order matters: the incoming join and offer handlers compare ordinals, so reordering
    * the enum changes which messages count as duplicates.
    */
   private ConnectionState state;
   /**
    * Filled only by addTurnServers and never cleared, so entries accumulate across join messages
    * that pass the JOINED check.
    */
   private List<PeerConnection.IceServer> iceServers;

   public SocketIoSignalClient(SignalingEvents events, IO.Options socketOptions) {
      this.state = ConnectionState.INIT;
      this.iceServers = new ArrayList<>();
      this.events = events;
      this.state = ConnectionState.INIT;
      HandlerThread handlerThread = new HandlerThread("SocketIORTCClient");
      handlerThread.start();
      this.handler = new Handler(handlerThread.getLooper());
      this.socketOptions = socketOptions;
   }

   @Override
   public void connect(ConnectParams connectParams) {
      this.connectParams = connectParams;
      // connectParams is stored on the caller's thread, but the socket is built on the handler
      // thread, so connect() returns before any connection attempt starts.
      this.handler.post(new Runnable() {
         public void run() {
            SocketIoSignalClient.this.connectSocket();
         }
      });
   }

   @Override
   public void close() {
      // Runs on the caller's thread, not the handler, so listeners are removed and the socket
      // closed at once, even while earlier posted sends are still queued.
      this.disconnectSocket();
      this.handler.post(new Runnable() {
         public void run() {
            // Posted last, so tasks queued before close() still run before the looper stops; posts
            // made after it stops are dropped by the Handler.
            SocketIoSignalClient.this.handler.getLooper().quit();
         }
      });
   }

   private void setState(SocketIoSignalClient.ConnectionState state) {
      Log.i("SocketIORTCClient", "room connections state from: " + this.state + " to " + state);
      this.state = state;
   }

   private void connectSocket() {
      Log.i("SocketIORTCClient", "Connect to signal server: " + this.connectParams.serverUrl + ", coturn server: " + this.connectParams.coturnUrls);
      try {
         IO.Options opts = new IO.Options();
         // forceNew makes IO.socket build a fresh manager rather than reuse a cached one for the
         // same URL, and only the websocket transport is tried.
         opts.transports = new String[]{"websocket"};
         opts.forceNew = true;
         opts.path = socketOptions.path;
         opts.query = socketOptions.query;
         opts.timeout = socketOptions.timeout;
         this.socket = IO.socket(this.connectParams.serverUrl, opts);
      } catch (URISyntaxException e) {
         e.printStackTrace();
      }

      // Every listener is registered before connect() below, so no early event is missed.
      this.socket.on("onMessage", this.onMessageListener);
      this.socket.on("connect", new Emitter.Listener() {
         public void call(Object... args) {
            SocketIoSignalClient.this.setState(ConnectionState.CONNECTED);
            SocketIoSignalClient.this.events.onSocketConnected();
         }
      });
      this.socket.on("disconnect", new Emitter.Listener() {
         public void call(Object... args) {
            SocketIoSignalClient.this.setState(ConnectionState.DISCONNECTED);
            SocketIoSignalClient.this.events.onSocketDisconnected();
         }
      });
      this.socket.on("error", new Emitter.Listener() {
         public void call(Object... args) {
            SocketIoSignalClient.this.setState(ConnectionState.ERROR);
            // Each argument's toString is joined with "; ", so args ("timeout", 5) give "Signal
            // error-->timeout; 5; ".
            StringBuffer errorMesaage = new StringBuffer();
            Object[] argArray = args;
            int argCount = args.length;

            for(int index = 0; index < argCount; ++index) {
               Object arg = argArray[index];
               errorMesaage.append(arg.toString()).append("; ");
            }

            SocketIoSignalClient.this.events.onSocketError("Signal error-->" + errorMesaage.toString());
         }
      });
      this.socket.on("connect_error", new Emitter.Listener() {
         public void call(Object... args) {
            SocketIoSignalClient.this.setState(ConnectionState.ERROR);
            StringBuffer errorMesaage = new StringBuffer();
            Object[] argArray = args;
            int argCount = args.length;

            for(int index = 0; index < argCount; ++index) {
               Object arg = argArray[index];
               errorMesaage.append(arg.toString()).append("; ");
            }

            SocketIoSignalClient.this.events.onSocketError("Signal connect error-->" + errorMesaage.toString());
         }
      });
      this.socket.on("reconnect", new Emitter.Listener() {
         public void call(Object... args) {
            Log.i("SocketIORTCClient", "Signal-->reconnect");
            // Reconnect progress is delivered through onSocketError, the same callback as real
            // failures; the state is left unchanged here.
            SocketIoSignalClient.this.events.onSocketError("Signal reconnect");
         }
      });
      this.socket.on("reconnecting", new Emitter.Listener() {
         public void call(Object... args) {
            Log.i("SocketIORTCClient", "Signal-->reconnecting");
            SocketIoSignalClient.this.events.onSocketError("Signal reconnecting");
         }
      });
      this.socket.on("reconnect_failed", new Emitter.Listener() {
         public void call(Object... args) {
            Log.i("SocketIORTCClient", "Signal-->reconnect failed");
            StringBuffer errorMesaage = new StringBuffer();
            Object[] argArray = args;
            int argCount = args.length;

            for(int index = 0; index < argCount; ++index) {
               Object arg = argArray[index];
               errorMesaage.append(arg.toString()).append("; ");
            }

            SocketIoSignalClient.this.events.onSocketError("Signal reconnect failed-->" + errorMesaage.toString());
         }
      });
      this.socket.on("reconnect_error", new Emitter.Listener() {
         public void call(Object... args) {
            Log.i("SocketIORTCClient", "Signal-->reconnect error");
            StringBuffer errorMesaage = new StringBuffer();
            Object[] argArray = args;
            int argCount = args.length;

            for(int index = 0; index < argCount; ++index) {
               Object arg = argArray[index];
               errorMesaage.append(arg.toString()).append("; ");
            }

            SocketIoSignalClient.this.events.onSocketError("Signal reconnect error-->" + errorMesaage.toString());
         }
      });
      this.socket.on("connecting", new Emitter.Listener() {
         public void call(Object... args) {
            Log.i("SocketIORTCClient", "Signal-->connecting");
            SocketIoSignalClient.this.events.onSocketError("Signal connecting");
         }
      });
      this.socket.on("connect_timeout", new Emitter.Listener() {
         public void call(Object... args) {
            Log.i("SocketIORTCClient", "Signal-->connect time out");
            SocketIoSignalClient.this.events.onSocketError("Signal connect time out");
         }
      });
      // CONNECTING is set just before the connect call, so a connect event can only move the state
      // forward to CONNECTED after it.
      this.setState(ConnectionState.CONNECTING);
      this.socket.connect();
   }

   private void sendJoinMessage() {
      this.handler.post(new Runnable() {
         public void run() {
            JSONObject json = new JSONObject();
            // The join payload carries only its type; the room goes in the envelope built by
            // sendMessage.
            SocketIoSignalClient.putJson(json, "type", "join");
            SocketIoSignalClient.this.sendMessage(SocketIoSignalClient.this.connectParams.roomId, "join", json);
            Log.i("SocketIORTCClient", "send join msg to signal server roomId = " + SocketIoSignalClient.this.connectParams.roomId);
         }
      });
   }

   private void addTurnServers() {
      // Splits the comma-separated list and trims each entry, skipping blank ones, so "turn:a,
      // ,turn:b" adds two servers and logs the untrimmed text.
      String[] turnServerArray = this.connectParams.coturnUrls.split(",");
      String[] urls = turnServerArray;
      int urlCount = turnServerArray.length;

      for(int index = 0; index < urlCount; ++index) {
         String conturnServerUrl = urls[index];
         if (!TextUtils.isEmpty(conturnServerUrl.trim())) {
            this.iceServers.add(new PeerConnection.IceServer(conturnServerUrl.trim()));
            Log.i("SocketIORTCClient", "add conturnServerUrl = " + conturnServerUrl);
         }
      }

      // The room info is built from the accumulated iceServers list; the only other set argument
      // is the literal true.
      SignalingChannel.RoomConnectedInfo info = new SignalingChannel.RoomConnectedInfo(this.iceServers, true, null, null, null, null, null);
      this.notifyRoomConnected(info);
   }

   private void disconnectSocket() {
      this.setState(ConnectionState.DISCONNECTED);
      if (this.socket != null) {
         // off() removes every listener first, so close() triggers no further disconnect or error
         // callbacks into events.
         this.socket.off();
         this.socket.close();
      }

   }

   private void notifyRoomConnected(RoomConnectedInfo info) {
      // A failure inside the caller's handler is caught and reported through onLog, so it cannot
      // abort the socket message listener that called this.
      try {
         this.events.onConnectedToRoom(info);
      } catch (Exception e) {
         this.events.onLog("onConnectedToRoom-->" + ExceptionFormatter.format(e));
      }

   }

   @Override
   public void joinRoom() {
      this.sendJoinMessage();
   }

   @Override
   public void sendSessionDescription(final SessionDescription sdp) {
      this.handler.post(new Runnable() {
         public void run() {
            JSONObject json = new JSONObject();
            // The payload type is always "answer", while the event name and envelope type come
            // from the description's own canonical type.
            SocketIoSignalClient.putJson(json, "sdp", sdp.description);
            SocketIoSignalClient.putJson(json, "type", "answer");
            SocketIoSignalClient.this.sendMessage(SocketIoSignalClient.this.connectParams.roomId, sdp.type.canonicalForm(), json);
         }
      });
   }

   @Override
   public void sendIceCandidate(final IceCandidate candidate) {
      this.handler.post(new Runnable() {
         public void run() {
            // The JSON is built before the strict-mode check, so it is discarded when that check
            // fails.
            JSONObject json = new JSONObject();
            SocketIoSignalClient.putJson(json, "type", "candidate");
            SocketIoSignalClient.putJson(json, "label", candidate.sdpMLineIndex);
            SocketIoSignalClient.putJson(json, "id", candidate.sdpMid);
            SocketIoSignalClient.putJson(json, "candidate", candidate.sdp);
            if (SocketIoSignalClient.this.strictIceMode) {
               // In strict mode a candidate is sent only while the state is exactly CONNECTED; any
               // other state, including JOINED or later, reports an error and drops it.
               if (SocketIoSignalClient.this.state != ConnectionState.CONNECTED) {
                  SocketIoSignalClient.this.reportError("Sending ICE candidate in non connected state.");
                  return;
               }

               SocketIoSignalClient.this.sendMessage(SocketIoSignalClient.this.connectParams.roomId, "candidate", json);
            } else {
               SocketIoSignalClient.this.sendMessage(SocketIoSignalClient.this.connectParams.roomId, "candidate", json);
            }

         }
      });
   }

   @Override
   public void removeIceCandidates(final IceCandidate[] candidates) {
      this.handler.post(new Runnable() {
         public void run() {
            JSONObject json = new JSONObject();
            SocketIoSignalClient.putJson(json, "type", "remove-candidates");
            JSONArray jsonArray = new JSONArray();
            IceCandidate[] candidateArray = candidates;
            int candidateCount = candidateArray.length;

            for(int index = 0; index < candidateCount; ++index) {
               IceCandidate candidate = candidateArray[index];
               // Each candidate is encoded with the same label, id and candidate keys that
               // jsonToCandidate reads back.
               jsonArray.put(SocketIoSignalClient.this.candidateToJson(candidate));
            }

            SocketIoSignalClient.putJson(json, "candidates", jsonArray);
            if (SocketIoSignalClient.this.strictIceMode) {
               if (SocketIoSignalClient.this.state != ConnectionState.CONNECTED) {
                  SocketIoSignalClient.this.reportError("Sending ICE candidate removals in non connected state.");
                  return;
               }

               SocketIoSignalClient.this.sendMessage(SocketIoSignalClient.this.connectParams.roomId, "remove-candidates", json);
            } else {
               SocketIoSignalClient.this.sendMessage(SocketIoSignalClient.this.connectParams.roomId, "remove-candidates", json);
            }

         }
      });
   }

   private void reportError(final String message) {
      // Logged at once on the calling thread, while the ERROR state and the callback are queued
      // behind any handler work already posted.
      Log.i("SocketIORTCClient", message);
      this.handler.post(new Runnable() {
         public void run() {
            SocketIoSignalClient.this.setState(ConnectionState.ERROR);
            SocketIoSignalClient.this.events.onSignalingError(message);
         }
      });
   }

   /**
    * Converts the checked JSONException, which JSONObject.put throws for a NaN or infinite number,
    * into an unchecked exception so callers inside Runnables need no try block.
    */
   private static void putJson(JSONObject json, String key, Object value) {
      try {
         json.put(key, value);
      } catch (JSONException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Public and not posted to the handler: it runs on the calling thread and needs the socket
    * created by connectSocket.
    */
   public void sendMessage(String roomId, String eventName, JSONObject payload) {
      try {
         JSONObject object = new JSONObject();
         // The envelope is {to, type, payload}, with the same eventName used both as the emitted
         // Socket.IO event and as the envelope type.
         object.put("to", roomId);
         object.put("type", eventName);
         object.put("payload", payload);
         this.socket.emit(eventName, new Object[]{object});

         try {
            // The caller is told about every emitted message; if its handler throws, the error is
            // logged through onLog and the send log line below is skipped.
            this.events.onChannelMessage(roomId, eventName, payload);
         } catch (Exception e) {
            this.events.onLog("onChannelSendMessage-->" + ExceptionFormatter.format(e));
            return;
         }
      } catch (JSONException e) {
         throw new RuntimeException(e);
      }

      Log.i("SocketIORTCClient", "socket send " + eventName + " to " + roomId + " payload:" + payload.toString());
   }

   private JSONObject candidateToJson(IceCandidate candidate) {
      JSONObject json = new JSONObject();
      putJson(json, "label", candidate.sdpMLineIndex);
      putJson(json, "id", candidate.sdpMid);
      putJson(json, "candidate", candidate.sdp);
      return json;
   }

   IceCandidate jsonToCandidate(JSONObject json) throws JSONException {
      // getString and getInt throw JSONException when a key is missing, which the message listener
      // turns into reportError.
      IceCandidate candidate = new IceCandidate(json.getString("id"), json.getInt("label"), json.getString("candidate"));
      return candidate;
   }

   private enum ConnectionState {
      INIT,
      CONNECTING,
      CONNECTED,
      JOINED,
      OFFER_RECVED,
      CANDIDATE_RECVED,
      DISCONNECTED,
      ERROR
   }

   public Emitter.Listener onMessageListener = new Emitter.Listener() {
      public void call(Object... objects) {
         try {
            // The first argument is cast straight to JSONObject; a missing or non-object argument
            // throws an unchecked exception this catch does not handle.
            JSONObject json = (JSONObject)objects[0];
            Log.i("SocketIORTCClient", "socket io received   " + json.toString());
            // optString returns an empty string when the key is absent, so a message without a
            // type falls to the default branch and is reported as a parsing error.
            String type = json.optString("type");
            // 0: candidate, 1: remove-candidates, 2: offer, 3: join
            int messageKind = -1;
            switch(type) {
            case "candidate":
               messageKind = 0;
               break;
            case "remove-candidates":
               messageKind = 1;
               break;
            case "join":
               messageKind = 3;
               break;
            case "offer":
               messageKind = 2;
               break;
            default:
               break;
            }

            JSONObject payloadJson;
            SessionDescription desc;
            JSONArray candidateJSONArray;
            int i;
            IceCandidate[] candidates;
            switch(messageKind) {
            case 0:
               // A single candidate is read from the payload object.
               payloadJson = json.getJSONObject("payload");
               SocketIoSignalClient.this.setState(ConnectionState.CANDIDATE_RECVED);

               try {
                  SocketIoSignalClient.this.events.onRemoteIceCandidate(SocketIoSignalClient.this.jsonToCandidate(payloadJson));
               } catch (Exception ex) {
                  SocketIoSignalClient.this.events.onLog("onRemoteIceCandidate-->" + ExceptionFormatter.format(ex));
               }
               break;
            case 1:
               // Unlike the candidate and offer cases, the removal list is read from the top level
               // of the message, not from payload.
               candidateJSONArray = json.getJSONArray("candidates");
               candidates = new IceCandidate[candidateJSONArray.length()];

               for(i = 0; i < candidateJSONArray.length(); ++i) {
                  candidates[i] = SocketIoSignalClient.this.jsonToCandidate(candidateJSONArray.getJSONObject(i));
               }

               try {
                  SocketIoSignalClient.this.events.onRemoteIceCandidatesRemoved(candidates);
               } catch (Exception ex) {
                  SocketIoSignalClient.this.events.onLog("onRemoteIceCandidatesRemoved-->" + ExceptionFormatter.format(ex));
               }
               break;
            case 2:
               payloadJson = json.getJSONObject("payload");
               // The SDP type is rebuilt from the message type, which here is always "offer".
               desc = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), payloadJson.getString("sdp"));
               // Any state at or after OFFER_RECVED counts as a repeat; after CANDIDATE_RECVED,
               // ordinal 5 >= 4, so a second offer goes to onRemoteRestart, and so does an offer
               // that arrives in DISCONNECTED or ERROR.
               if (SocketIoSignalClient.this.state.ordinal() >= ConnectionState.OFFER_RECVED.ordinal()) {
                  Log.i("SocketIORTCClient", "recved duplicate OFFER msg, rtc in ROM is crash? what should we do?");

                  try {
                     SocketIoSignalClient.this.events.onRemoteRestart(desc);
                  } catch (Exception ex) {
                     SocketIoSignalClient.this.events.onLog("onRemoteRestart-->" + ExceptionFormatter.format(ex));
                  }
               } else {
                  SocketIoSignalClient.this.setState(ConnectionState.OFFER_RECVED);

                  try {
                     SocketIoSignalClient.this.events.onRemoteDescription(desc);
                  } catch (Exception ex) {
                     SocketIoSignalClient.this.events.onLog("onRemoteDescription-->" + ExceptionFormatter.format(ex));
                  }
               }
               break;
            case 3:
               // JOINED has ordinal 3, so a join seen in any later state, including DISCONNECTED
               // (6) or ERROR (7), is ignored, and TURN servers are added at most once until the
               // state goes back below JOINED.
               if (SocketIoSignalClient.this.state.ordinal() >= ConnectionState.JOINED.ordinal()) {
                  SocketIoSignalClient.this.events.onLog("onRecvRemoteJoin-->recved duplicate join msg, just ignore it.");
               } else {
                  SocketIoSignalClient.this.events.onLog("onRecvRemoteJoin-->recved remote joined msg.");
                  SocketIoSignalClient.this.setState(ConnectionState.JOINED);
                  SocketIoSignalClient.this.addTurnServers();
               }
               break;
            default:
               SocketIoSignalClient.this.reportError("socketio message JSON parsing error: " + type);
            }

         } catch (JSONException e) {
            // Missing payload or candidate fields end here, after any callbacks already made for
            // earlier entries.
            SocketIoSignalClient.this.reportError("socketio message JSON parsing error: " + e.toString());
         }
      }
   };

}
