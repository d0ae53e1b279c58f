/*
 * Serves cached HLS playlists and segments over HTTP on the loopback address, so a player can play
 * them from the cache. start binds the socket and runs an accept loop on a daemon thread, handing
 * each connection to its own daemon thread. serve parses the request line and any Range header,
 * finds the file under the cache root, and streams all of it or a byte range. The last playlist
 * served sets playlistDir, so segments requested by bare name are found there. The playlist must
 * therefore be fetched before its segments.
 */
package com.zenbefen.android.factory.videocache;

import com.zenbefen.android.factory.videocache.util.DownLoadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地视频服务：在 12345 端口用 HTTP 提供缓存目录里的 m3u8 列表和分片，供播放器离线播放。
 * 列表按文件的绝对路径请求（http://localhost:12345/<缓存目录>/m3u8File.m3u8）；列表里的分片
 * 写的是 http://localhost:12345/N.ts（不带目录），在最近一次请求的列表所在目录里找。
 */
public class VideoServer {

    public static final int PORT = 12345;
    /**
     * Both numbers are optional: "bytes=0-99", "bytes=100-" and "bytes=-500" all match.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    /**
     * Non-null while the server runs. It is read and written only inside the synchronized start
     * and stop.
     */
    private ServerSocket serverSocket;
    /**
     * Written by client threads and read by others, so it is volatile. The last playlist request
     * wins, even when it comes from a different player.
     */
    private volatile File playlistDir;

    /**
     * Calling start again while it runs does nothing.
     */
    public synchronized void start() throws IOException {
        if (serverSocket != null) {
            return;
        }
        final ServerSocket socket = new ServerSocket();
        // Allows the port to be bound again right after stop, while old connections are still
        // closing.
        socket.setReuseAddress(true);
        // 系统属性 videocache.port 可另给端口（同一台机器上并行的测试各用各的）
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.getInteger("videocache.port", PORT)));
        serverSocket = socket;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends once stop closes the socket: accept then throws, and isClosed
                // becomes true.
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, "VideoServer-client");
                        // Daemon threads do not keep the process alive for an open connection.
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        // 关闭后 accept 抛出，循环结束
                    }
                }
            }
        }, "VideoServer");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Only the listening socket is closed. Client threads already running finish on their own.
     * Clearing the field lets start bind again.
     */
    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            serverSocket = null;
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String requestLine = readLine(in);
            String range = null;
            // Headers are read up to the blank line that ends them. If several Range headers are
            // sent, the last one is kept.
            for (String line = readLine(in); line != null && line.length() > 0; line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    range = line.substring(colon + 1).trim();
                }
            }
            // "GET /a/b.m3u8 HTTP/1.1" splits into three parts. A missing request line gives no
            // parts, which leads to a 405.
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            OutputStream out = client.getOutputStream();
            if (parts.length < 2 || !(parts[0].equals("GET") || parts[0].equals("HEAD"))) {
                head(out, "405 Method Not Allowed", null, 0, null);
                return;
            }
            String path = parts[1];
            if (path.startsWith("http://")) {
                path = path.substring(path.indexOf('/', "http://".length()));
            }
            int query = path.indexOf('?');
            // The query is dropped before decoding, so "/a%20b.ts?x=1" becomes "/a b.ts".
            // URLDecoder also turns '+' into a space.
            path = URLDecoder.decode(query < 0 ? path : path.substring(0, query), "UTF-8");
            File file = find(path);
            if (file == null) {
                head(out, "404 Not Found", null, 0, null);
                return;
            }
            // A playlist request records its folder, and later segment requests are resolved
            // against it.
            if (file.getName().endsWith(".m3u8")) {
                playlistDir = file.getParentFile();
            }
            send(out, file, range, parts[0].equals("HEAD"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绝对路径的文件，或最近一次列表所在目录里的同名文件；只提供缓存根目录下的文件
     */
    private File find(String path) throws IOException {
        // With a FILE_PATH of "/data/f/", root is the canonical form of "/data/f/videocache/" plus
        // a separator. The separator stops a neighbouring "videocache2" folder from matching.
        String root = new File(DownLoadUtil.getPath()).getCanonicalPath() + File.separator;
        File file = new File(path);
        // A path that is not an existing file, such as "/3.ts", is tried again as "3.ts" in the
        // last playlist's folder.
        if (!file.isFile() && playlistDir != null) {
            file = new File(playlistDir, file.getName());
        }
        // The canonical path resolves ".." and links, so a file outside the cache root gets null
        // and therefore a 404.
        return file.isFile() && file.getCanonicalPath().startsWith(root) ? file : null;
    }

    private static void send(OutputStream out, File file, String range, boolean headOnly) throws IOException {
        long length = file.length();
        long start = 0;
        // An empty file gives end = -1 and a 200 reply with Content-Length 0.
        long end = length - 1;
        Matcher m = range == null ? null : RANGE.matcher(range);
        // "bytes=-" matches but has no numbers, so the whole file is sent.
        boolean partial = m != null && m.matches() && (m.group(1).length() > 0 || m.group(2).length() > 0);
        if (partial) {
            if (m.group(1).length() == 0) {
                // A suffix range: "bytes=-500" on a 2000-byte file serves bytes 1500 to 1999. A
                // suffix longer than the file starts at 0.
                start = Math.max(0, length - Long.parseLong(m.group(2)));
            } else {
                // "bytes=100-" serves bytes 100 to 1999, and "bytes=100-5000" has its end clamped
                // to 1999.
                start = Long.parseLong(m.group(1));
                if (m.group(2).length() > 0) {
                    end = Math.min(end, Long.parseLong(m.group(2)));
                }
            }
            // A start at or past the end of the file, such as "bytes=2000-" on 2000 bytes, gets a
            // 416 that states the full length.
            if (start >= length || start > end) {
                head(out, "416 Range Not Satisfiable", null, 0, "Content-Range: bytes */" + length);
                return;
            }
        }
        // The type is chosen only by the name: anything that is not ".m3u8" is served as an
        // MPEG-TS segment.
        String type = file.getName().endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t";
        head(out, partial ? "206 Partial Content" : "200 OK", type, end - start + 1,
                partial ? "Content-Range: bytes " + start + "-" + end + "/" + length : null);
        // HEAD gets the same headers, including Content-Length, but no body.
        if (headOnly) {
            return;
        }
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(start);
            byte[] buf = new byte[8192];
            long left = end - start + 1;
            int n;
            // Each read takes at most the bytes left in the range, and the loop stops early at end
            // of file.
            while (left > 0 && (n = raf.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                out.write(buf, 0, n);
                left -= n;
            }
            out.flush();
        } finally {
            raf.close();
        }
    }

    /**
     * Writes the status line, an optional Content-Type and one optional extra header line, then
     * always Accept-Ranges, Content-Length and "Connection: close". The blank line after them ends
     * the headers.
     */
    private static void head(OutputStream out, String status, String type, long length, String extra) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
        if (type != null) {
            sb.append("Content-Type: ").append(type).append("\r\n");
        }
        if (extra != null) {
            sb.append(extra).append("\r\n");
        }
        sb.append("Accept-Ranges: bytes\r\nContent-Length: ").append(length).append("\r\nConnection: close\r\n\r\n");
        out.write(sb.toString().getBytes("UTF-8"));
        out.flush();
    }

    /**
     * Reads one byte at a time, so nothing after the headers is consumed. CR bytes are dropped and
     * LF ends the line. Returns null only at end of stream with nothing read, and each byte
     * becomes one char, so non-ASCII header text is not decoded as UTF-8.
     */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }
}
