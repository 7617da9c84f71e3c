// Stands in for the app's IM server (the host:port in cn.com.alrorix.im.SocketConnection): a plain TCP server on
// 127.0.0.1, frames of a 4-byte big-endian length and a UTF-8 JSON body both ways. It answers logins (t 100),
// echoes heartbeats "{}", skips acks (t 101), forwards chat frames (t 104) to the addressee as t 103 pushes in the
// text shape (JMsgT103C), and sends notices from the API server as t 103 pushes in the JMsgT103 shape.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImServer {

    private static ServerSocket serverSocket;
    /** Logged-in connections by user id (data.uid of the login frame). */
    private static final Map<String, Conn> online = new HashMap<String, Conn>();
    /** Frames for users not logged in yet, sent when they log in. */
    private static final Map<String, List<String>> waiting = new HashMap<String, List<String>>();
    private static int nextId = 1;

    public static synchronized int start() {
        if (serverSocket == null) {
            try {
                serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Thread accept = new Thread("ImServer-accept") {
                public void run() {
                    while (true) {
                        try {
                            final Conn conn = new Conn(serverSocket.accept());
                            Thread t = new Thread("ImServer-conn") {
                                public void run() {
                                    conn.serve();
                                }
                            };
                            t.setDaemon(true);
                            t.start();
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            };
            accept.setDaemon(true);
            accept.start();
        }
        return serverSocket.getLocalPort();
    }

    /** Drops the frames kept for users not logged in (a fresh start of the server's state). */
    public static synchronized void reset() {
        waiting.clear();
    }

    /** A notice for userId: a t 103 push whose message content PublicInfo takes title, digest and the JCEntity JSON from. */
    public static void push(String userId, String title, String digest, String jcEntityJson) {
        int id;
        synchronized (ImServer.class) {
            id = nextId++;
        }
        long now = System.currentTimeMillis();
        JsonObject cate = new JsonObject();
        cate.addProperty("srvId", 1);
        cate.addProperty("srvTitle", "有局");
        cate.addProperty("srvAvatar", "");
        cate.addProperty("isInteractive", false);
        JsonObject c = new JsonObject();
        c.addProperty("title", title);
        c.addProperty("digst", digest);
        c.addProperty("c", jcEntityJson);
        c.addProperty("avatar", "");
        c.add("cate", cate);
        c.add("pics", new JsonArray());
        JsonObject msg = new JsonObject();
        msg.addProperty("muid", "sys_" + id);
        msg.addProperty("sid", 0);
        msg.addProperty("ss", now + "");
        msg.addProperty("ct", 0);
        msg.addProperty("t", now);
        msg.addProperty("isPush", true);
        msg.add("c", c);
        msg.addProperty("mid", id);
        send(userId, frame103(id, "sys", msg));
    }

    private static String frame103(int tid, String from, JsonObject msg) {
        JsonArray msgs = new JsonArray();
        msgs.add(msg);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", from);
        entry.addProperty("mt", 4);
        entry.addProperty("num", 1);
        entry.add("msgs", msgs);
        JsonArray data = new JsonArray();
        data.add(entry);
        JsonObject frame = new JsonObject();
        frame.addProperty("t", 103);
        frame.addProperty("tid", tid);
        frame.add("data", data);
        return frame.toString();
    }

    /** Sends to the user's connection, or keeps the frame until the user logs in. */
    private static void send(String userId, String body) {
        Conn conn;
        synchronized (ImServer.class) {
            conn = online.get(userId);
            if (conn == null) {
                List<String> list = waiting.get(userId);
                if (list == null) {
                    list = new ArrayList<String>();
                    waiting.put(userId, list);
                }
                list.add(body);
                return;
            }
        }
        conn.write(body);
    }

    static class Conn {
        final Socket socket;
        String uid;

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized void write(String body) {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            byte[] out = new byte[4 + b.length];
            out[0] = (byte) (b.length >>> 24);
            out[1] = (byte) (b.length >>> 16);
            out[2] = (byte) (b.length >>> 8);
            out[3] = (byte) b.length;
            System.arraycopy(b, 0, out, 4, b.length);
            try {
                OutputStream os = socket.getOutputStream();
                os.write(out);
                os.flush();
            } catch (IOException e) {
                // the body is lost with the connection, as it would be on the wire
            }
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] b = new byte[in.readInt()];
                    in.readFully(b);
                    JsonObject f = JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (!f.has("t")) {
                        write("{}"); // heartbeat, echoed
                        continue;
                    }
                    int t = f.get("t").getAsInt();
                    if (t == 100) {
                        login(f);
                    } else if (t == 104) {
                        chat(f);
                    }
                }
            } catch (Exception e) {
                // connection closed
            } finally {
                synchronized (ImServer.class) {
                    if (uid != null && online.get(uid) == this) {
                        online.remove(uid);
                    }
                }
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        private void login(JsonObject f) {
            synchronized (ImServer.class) {
                online.remove(uid, this); // a new login on this connection replaces the former user
            }
            uid = f.getAsJsonObject("data").get("uid").getAsString();
            JsonObject contacts = new JsonObject();
            contacts.addProperty("lastUpdate", System.currentTimeMillis());
            contacts.add("groups", new JsonArray());
            contacts.add("users", new JsonArray());
            contacts.add("members", new JsonArray());
            JsonObject reply = new JsonObject();
            reply.addProperty("t", 100);
            reply.addProperty("code", 0);
            reply.add("tid", f.get("tid"));
            reply.add("contacts", contacts);
            reply.add("data", new JsonArray());
            List<String> list;
            synchronized (ImServer.class) {
                online.put(uid, this);
                list = waiting.remove(uid);
            }
            write(reply.toString());
            if (list != null) {
                for (String body : list) {
                    write(body);
                }
            }
        }

        private void chat(JsonObject f) {
            JsonObject d = f.getAsJsonObject("data");
            int id;
            synchronized (ImServer.class) {
                id = nextId++;
            }
            long now = System.currentTimeMillis();
            JsonObject msg = new JsonObject();
            msg.add("muid", d.get("muid"));
            msg.addProperty("mid", id);
            msg.addProperty("ss", now);
            msg.addProperty("sid", Integer.parseInt(uid));
            msg.add("ct", d.get("ct"));
            msg.add("c", d.get("c"));
            msg.addProperty("t", now);
            msg.add("nick", d.get("nick"));
            msg.add("avatar", d.get("avatar"));
            msg.add("user_info", d.get("user_info"));
            msg.add("toHidden", d.get("toHidden"));
            msg.add("selfHidden", d.get("selfHidden"));
            send(d.get("rid").getAsString(), frame103(id, uid, msg));
        }
    }
}
