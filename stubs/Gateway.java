/*
 * Stand-in for the Gateway server, which this project cannot have (it commands the cameras).
 * It speaks the wire protocol that the client's code fixes (see the README's stand-in section),
 * reads its users, language, stream limits and profiles from a small XML file, answers from what
 * the client asks and draws its video frames itself. It prints every request it gets.
 *
 * Each line typed on its standard input goes to every connected client as one message:
 *   Name Key=Value Key=Value ...      a word @FILE sends that file as the payload, e.g.
 *   Event Pid=cam1 Event=CameraState Value=NoSignal
 *   ServerMessage Value=ProfileHasChanged @stubs/session.xml
 *
 *   java stubs/Gateway.java [port] [config file]        (defaults: 9000 stubs/gateway.xml)
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Gateway {
    static final byte[] HEADER = { 7, 0, 0, 0, 'M', 'e', 's', 's', 'a', 'g', 'e', 0, 0, 0, 0 };
    static final int FRAME_MS = 250;
    static final long JPEG = 0x4745504aL, IYUV = 0x56555949L;
    static final List<Client> clients = new CopyOnWriteArrayList<>();
    static final Map<String, Element> devices = new HashMap<>();
    static final Map<String, Client> domeHolders = new ConcurrentHashMap<>();
    static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    static Element config;
    static KeyPair keys;
    static int ticks;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        config = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(args.length > 1 ? args[1] : "stubs/gateway.xml")).getDocumentElement();
        NodeList all = config.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            if (e.hasAttribute("pid")) devices.put(e.getAttribute("pid"), e);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 9000, 50, InetAddress.getLoopbackAddress());
        System.out.println("Gateway stand-in listening on port " + server.getLocalPort());
        Thread console = new Thread(Gateway::console);
        console.setDaemon(true);
        console.start();
        timer.scheduleAtFixedRate(Gateway::tick, FRAME_MS, FRAME_MS, TimeUnit.MILLISECONDS);
        while (true) {
            Client client = new Client(server.accept());
            clients.add(client);
            new Thread(client).start();
        }
    }

    /** Sends each line typed on standard input to every client. */
    static void console() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = readLine(in)) != null;) {
            try {
                String[] words = line.trim().split("\\s+");
                if (words[0].isEmpty()) continue;
                Map<String, String> fields = fields("Name", words[0]);
                byte[] payload = null;
                for (int i = 1; i < words.length; i++) {
                    if (words[i].startsWith("@")) payload = Files.readAllBytes(Paths.get(words[i].substring(1)));
                    else fields.put(words[i].substring(0, words[i].indexOf('=')), words[i].substring(words[i].indexOf('=') + 1));
                }
                Element device = devices.get(fields.get("Pid"));
                if ("Event".equals(words[0]) && device != null && fields.get("Event").matches("CameraState|IOState"))
                    synchronized (config) { device.setAttribute("state", fields.get("Value")); }
                for (Client client : clients) client.send(fields, payload);
                System.out.println("sent " + fields + " to " + clients.size() + " client(s)");
            } catch (Exception e) {
                System.out.println("cannot send " + line + ": " + e);
            }
        }
    }

    static String readLine(BufferedReader in) {
        try {
            return in.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    /** Sends the live frames, the playback frames of running clocks and now and then a motion event. */
    static void tick() {
        try {
            ticks++;
            for (Client client : clients) {
                for (long[] clock : client.clocks.values())
                    if (clock[2] != 0) clock[0] += clock[1] * FRAME_MS;
                for (Stream s : client.streams.values()) {
                    if (!s.playback) {
                        if (ticks % 12 == 0 && client.events.contains("VideoMotion")) {
                            s.motion = !s.motion;
                            client.send(fields("Name", "Event", "Pid", s.pid, "Event", "VideoMotion", "Value", s.motion ? "True" : "False"), null);
                        }
                        client.sendFrame(s, System.currentTimeMillis());
                    } else if (client.clocks.get(s.gid)[2] != 0) {
                        client.sendFrame(s, client.clocks.get(s.gid)[0]);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static Map<String, String> fields(String... pairs) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) fields.put(pairs[i], pairs[i + 1]);
        return fields;
    }

    static String state(String pid) {
        synchronized (config) { return devices.containsKey(pid) ? devices.get(pid).getAttribute("state") : "Disconnected"; }
    }

    /** Changes an I/O state and reports it to the clients that subscribed to IOState events. */
    static void setState(String pid, String state) {
        synchronized (config) { devices.get(pid).setAttribute("state", state); }
        for (Client client : clients)
            if (client.events.contains("IOState"))
                client.send(fields("Name", "Event", "Pid", pid, "Event", "IOState", "Value", state), null);
    }

    static Element child(String tag, String name) {
        NodeList list = config.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++)
            if (((Element) list.item(i)).getAttribute("name").equals(name)) return (Element) list.item(i);
        return null;
    }

    static String sessionXml() {
        StringBuilder xml = new StringBuilder("<Session language=\"" + config.getAttribute("language") + "\"><RealtimeStreams max=\""
                + config.getAttribute("realtime") + "\"/><PlaybackStreams max=\"" + config.getAttribute("playback") + "\"/><Profiles>");
        NodeList profiles = config.getElementsByTagName("Profile");
        for (int i = 0; i < profiles.getLength(); i++)
            xml.append("<Name>").append(((Element) profiles.item(i)).getAttribute("name")).append("</Name>");
        return xml.append("</Profiles></Session>").toString();
    }

    static String toXml(Element element) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        synchronized (config) { transformer.transform(new DOMSource(element), new StreamResult(out)); }
        return out.toString();
    }

    static String ptzXml(Element dome) {
        StringBuilder xml = new StringBuilder("<PtzControl actions=\"" + dome.getAttribute("actions") + "\" timeout=\"" + dome.getAttribute("timeout")
                + "\"><Programs current=\"" + dome.getAttribute("program") + "\">");
        for (String program : dome.getAttribute("programs").split(",")) xml.append("<Program>").append(program).append("</Program>");
        xml.append("</Programs><Presets current=\"").append(dome.getAttribute("preset")).append("\">");
        for (String preset : dome.getAttribute("presets").split(",")) xml.append("<Preset>").append(preset).append("</Preset>");
        return xml.append("</Presets></PtzControl>").toString();
    }

    /** Draws a frame: the camera name and the time. */
    static BufferedImage draw(String name, long time, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(40, 60, 90));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.white);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, Math.min(height / 8, width / 18))));
        g.drawString(name, width / 20, height * 2 / 5);
        g.drawString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(time)), width / 20, height * 3 / 5);
        g.dispose();
        return image;
    }

    /** Raw planar YUV 4:2:0 (IYUV) of an image of even width and height. */
    static byte[] iyuv(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight(), q = w * h / 4;
        byte[] out = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y), r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
                out[y * w + x] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (x % 2 == 0 && y % 2 == 0) {
                    out[w * h + y / 2 * w / 2 + x / 2] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                    out[w * h + q + y / 2 * w / 2 + x / 2] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                }
            }
        return out;
    }

    static byte[] aes(int mode, String secret, byte[] iv, byte[] data) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /** One subscribed video stream. */
    static class Stream {
        String gid, cid, pid, format, lastState;
        int width, height;
        boolean playback, motion;
    }

    /** One connected client. */
    static class Client implements Runnable {
        final Socket socket;
        final OutputStream out;
        final Set<String> events = ConcurrentHashMap.newKeySet();
        final Map<String, Stream> streams = new ConcurrentHashMap<>();
        /** Playback clock of each group: position, rate, running. */
        final Map<String, long[]> clocks = new ConcurrentHashMap<>();
        String user;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] length = new byte[4];
                    in.readFully(length);
                    byte[] body = new byte[(length[0] & 255) | (length[1] & 255) << 8 | (length[2] & 255) << 16 | (length[3] & 255) << 24];
                    in.readFully(body);
                    String request = new String(body, StandardCharsets.US_ASCII);
                    String[] parts = request.split("\\?", 2);
                    Map<String, String> p = new HashMap<>();
                    if (parts.length > 1)
                        for (String pair : parts[1].split("&"))
                            p.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
                    if (!"test".equals(parts[0])) System.out.println(user + ": " + parts[0] + " " + p);
                    try {
                        handle(parts[0], p);
                    } catch (Exception e) {
                        System.out.println("cannot answer " + parts[0] + ": " + e);
                    }
                }
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            domeHolders.values().remove(this);
            try { socket.close(); } catch (IOException e) { }
        }

        synchronized void send(Map<String, String> fields, byte[] payload) {
            try {
                StringBuilder text = new StringBuilder();
                fields.forEach((key, value) -> text.append(key).append(": ").append(value).append('\n'));
                byte[] head = text.toString().getBytes(StandardCharsets.UTF_8);
                ByteArrayOutputStream message = new ByteArrayOutputStream();
                message.write(HEADER);
                writeLength(message, head.length);
                message.write(head);
                writeLength(message, payload == null ? 0 : payload.length);
                if (payload != null) message.write(payload);
                out.write(message.toByteArray());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        static void writeLength(ByteArrayOutputStream out, int n) {
            out.write(n); out.write(n >> 8); out.write(n >> 16); out.write(n >> 24);
        }

        void reply(String name, String value, String... more) {
            Map<String, String> fields = fields("Name", name, "Value", value);
            fields.putAll(fields(more));
            send(fields, null);
        }

        /** Sends a frame of the stream's camera drawn at the given time, or its state once while it is not OK. */
        void sendFrame(Stream s, long time) throws Exception {
            String state = state(s.pid);
            if (!s.playback && !"OK".equals(state)) {
                if (!state.equals(s.lastState)) send(fields("Name", "StreamInfo", "Gid", s.gid, "Cid", s.cid, "Value", state), null);
                s.lastState = state;
                return;
            }
            s.lastState = state;
            // frames keep the camera's aspect (704x576), fitted into the size asked
            double scale = Math.min(Math.max(16, s.width) / 704.0, Math.max(16, s.height) / 576.0);
            int width = (int) (704 * scale) & ~1, height = (int) (576 * scale) & ~1;
            BufferedImage image = draw(devices.get(s.pid).getAttribute("name"), time, width, height);
            byte[] data;
            if ("Native".equals(s.format)) {
                data = iyuv(image);
            } else {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write(image, "jpg", jpeg);
                data = jpeg.toByteArray();
            }
            send(fields("Name", "StreamInfo", "Gid", s.gid, "Cid", s.cid, "Value", "OK", "Resolution", "YUV420 704x576",
                    "Size", width + "x" + height, "Time", Long.toString(time), "Motion", s.motion ? "1" : "0",
                    "Fourcc", Long.toString("Native".equals(s.format) ? IYUV : JPEG)), data);
        }

        void handle(String action, Map<String, String> p) throws Exception {
            String pid = p.get("pid");
            Element account = user == null ? null : child("User", user);
            long[] clock = p.containsKey("gid") ? clocks.get(p.get("gid")) : null;
            switch (action) {
            case "user/authenticate":
                if (p.get("appcode") == null || p.get("appcode").isEmpty()) reply("Authenticate", "InvalidApplicationCode");
                else reply("Authenticate", "OK", "Key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
                break;
            case "user/logon": {
                Element login = child("User", p.get("uid"));
                String password;
                try {
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                    password = new String(rsa.doFinal(Base64.getDecoder().decode(p.get("pass"))), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    password = null;
                }
                if (login == null) {
                    reply("Logon", "UserUnauthorized");
                } else if (!login.getAttribute("password").equals(password)) {
                    reply("Logon", "InvalidPassword");
                } else {
                    user = p.get("uid");
                    send(fields("Name", "Logon", "Value", "LoggedIn"), sessionXml().getBytes(StandardCharsets.UTF_8));
                }
                break;
            }
            case "user/profile":
            case "user/profile/reload": {
                Element profile = child("Profile", p.get("name"));
                if (profile == null) reply("Profile", "InvalidProfile");
                else send(fields("Name", "Profile", "Value", "OK"), toXml(profile).getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "user/settings": {
                String result;
                try {
                    String password = new String(aes(Cipher.DECRYPT_MODE, account.getAttribute("password"),
                            Base64.getDecoder().decode(p.get("iv")), Base64.getDecoder().decode(p.get("pass"))), StandardCharsets.UTF_8);
                    if (password.length() > 16) result = "PasswordTooLong";
                    else if (!password.matches("[\\x21-\\x7e]+")) result = "PasswordInvalidCharacters";
                    else {
                        account.setAttribute("password", password);
                        result = "UserSettingsUpdateOk";
                    }
                } catch (Exception e) {
                    result = "PasswordDecryptionFailed";
                }
                reply("SettingsResult", result);
                break;
            }
            case "user/logoff":
                close();
                break;
            case "test":
                send(fields("Name", "Test", "Time", p.get("time")), null);
                break;
            case "recorder/event/subscribe":
                events.addAll(List.of(p.get("events").split(",")));
                break;
            case "video/realtime/subscribe":
            case "video/playback/subscribe": {
                Stream s = new Stream();
                s.gid = p.get("gid");
                s.cid = p.get("cid");
                s.pid = pid;
                s.playback = action.startsWith("video/playback");
                properties(s, p);
                streams.put(s.gid + "/" + s.cid, s);
                if (s.playback) {
                    clocks.putIfAbsent(s.gid, new long[] { Long.parseLong(p.get("starttime")), 1, 0 });
                    sendFrame(s, clocks.get(s.gid)[0]);
                }
                break;
            }
            case "video/realtime/unsubscribe":
            case "video/playback/unsubscribe":
                streams.remove(p.get("gid") + "/" + p.get("cid"));
                break;
            case "video/realtime/properties":
            case "video/playback/properties":
                if (streams.containsKey(p.get("gid") + "/" + p.get("cid"))) properties(streams.get(p.get("gid") + "/" + p.get("cid")), p);
                break;
            case "media/playback/play":
                if (clock != null) { clock[0] = Long.parseLong(p.get("starttime")); clock[1] = 1; clock[2] = 1; }
                break;
            case "media/playback/stop":
                if (clock != null) clock[2] = 0;
                break;
            case "media/playback/forward":
            case "media/playback/rewind":
                if (clock != null) {
                    clock[1] = Math.max(1, Integer.parseInt(p.get("speed"))) * (action.endsWith("rewind") ? -1 : 1);
                    clock[2] = 1;
                }
                break;
            case "media/playback/nextframe":
            case "media/playback/previousframe":
                if (clock != null) {
                    clock[2] = 0;
                    clock[0] += action.endsWith("nextframe") ? FRAME_MS : -FRAME_MS;
                    for (Stream s : streams.values())
                        if (s.gid.equals(p.get("gid"))) sendFrame(s, clock[0]);
                }
                break;
            case "camera/ptz/open":
            case "camera/ptz/takeover": {
                Client holder = domeHolders.get(pid);
                if (holder != null && holder != this && action.endsWith("open")) {
                    reply("PtzStatus", "DomeReserved", "Pid", pid, "OwnerName", holder.user);
                    break;
                }
                if (holder != null && holder != this) holder.reply("PtzStatus", "DomeReleased", "Pid", pid, "OwnerName", user);
                domeHolders.put(pid, this);
                reply("PtzStatus", "DomeOpen", "Pid", pid);
                send(fields("Name", "PtzConfig", "Pid", pid), ptzXml(devices.get(pid)).getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "camera/ptz/close":
                domeHolders.remove(pid, this);
                reply("PtzStatus", "DomeReleased", "Pid", pid);
                break;
            case "camera/ptz/preset":
                devices.get(pid).setAttribute("preset", p.get("name"));
                reply("PtzStatus", "DomeOk", "Pid", pid, "PresetName", p.get("name"));
                break;
            case "camera/ptz/program/start":
            case "camera/ptz/program/stop": {
                boolean start = action.endsWith("start");
                devices.get(pid).setAttribute("program", start ? p.get("name") : "");
                reply("PtzStatus", "DomeOk", "Pid", pid, "ProgramName", p.get("name"), "ProgramState", start ? "True" : "False");
                break;
            }
            case "switch/toggle":
                setState(pid, "On".equals(state(pid)) ? "Off" : "On");
                break;
            case "switch/pulse": {
                String previous = state(pid);
                setState(pid, "On");
                timer.schedule(() -> setState(pid, previous), Long.parseLong(p.get("duration")), TimeUnit.SECONDS);
                break;
            }
            default:
                break;
            }
        }

        static void properties(Stream s, Map<String, String> p) {
            if (p.containsKey("width")) s.width = Integer.parseInt(p.get("width"));
            if (p.containsKey("height")) s.height = Integer.parseInt(p.get("height"));
            if (p.containsKey("format")) s.format = p.get("format");
        }
    }
}
