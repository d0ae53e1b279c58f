package com.zenbefen.android.factory.videocache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * 本机 12345 端口上的小文件服务，播放已缓存的视频：GET 的路径即文件的绝对路径
 */
public class VideoServer {
    public static final int PORT = 12345;
    private ServerSocket serverSocket;

    public void start() throws IOException {
        serverSocket = new ServerSocket(PORT, 8, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (serverSocket != null && !serverSocket.isClosed()) {
                    try {
                        serve(serverSocket.accept());
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "VideoServer");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket) throws IOException {
        try {
            InputStream in = socket.getInputStream();
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                line.append((char) c);
            }
            String[] parts = line.toString().trim().split(" ");
            OutputStream out = socket.getOutputStream();
            File file = parts.length > 1 ? new File(URLDecoder.decode(parts[1].split("\\?")[0], "UTF-8")) : null;
            if (file == null || !file.isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
            } else {
                String type = file.getName().endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t";
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + file.length()
                        + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                FileInputStream fileIn = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = fileIn.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                fileIn.close();
            }
            out.flush();
        } finally {
            socket.close();
        }
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // already closed
        }
        serverSocket = null;
    }
}
