package com.fendavio.android.utils;

import hoq.core.ActionResult;
import hoq.core.CMDModel;
import hoq.core.Callback;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Util for connection</p>
 *
 */
public class HttpUtil {

    /**
     * Opens a server reply, letting through only the classes it may hold: an ActionResult with its
     * state and its (text) data.
     */
    private static ObjectInputStream openReply(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!desc.getName().startsWith("hoq.core.") && !desc.getName().startsWith("java.lang.")) {
                    throw new InvalidClassException(desc.getName(), "not allowed in a reply");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Get Data From Server
     *
     * @param urlString the server url
     * @param cmdm the CMDModel
     * @return the result with json string format.
     */
    public static String send(String urlString, CMDModel cmdm) {
        return send(urlString, cmdm, false);
    }

    /**
     * Get Data From Server
     *
     * @param urlString the server url
     * @param isZiped If Want to ZIP
     * @param cmdm the CMDModel
     * @return the result with json string format.
     */
    public static String send(String urlString, CMDModel cmdm, boolean isZiped) {
        String rst;
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-type", "application/x-java-serialized-object");
            connection.setRequestMethod("POST");

            OutputStream outStrm = connection.getOutputStream();
            try (ObjectOutputStream objOutputStrm = new ObjectOutputStream(outStrm)) {
                objOutputStrm.writeObject(cmdm);
                objOutputStrm.flush();
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();

                rst = isZiped ? StringUtil.gunzip(sb.toString()) : sb.toString();
            }
        } catch (IOException ex) {
            Logger.getLogger(HttpUtil.class.getName()).log(Level.SEVERE, null, ex);
            rst = "{\"r\":\"0\", \"d\":\"" + ex.getMessage() + "\"}";
        }
        return rst;
    }

    /**
     * Get Data From Server
     *
     * @param urlString the server url
     * @param cmdm the CMDModel
     * @return the action result sent back by the server.
     */
    public static ActionResult sendObject(String urlString, CMDModel cmdm) {
        ActionResult result;
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-type", "application/x-java-serialized-object");
            connection.setRequestMethod("POST");

            OutputStream outStrm = connection.getOutputStream();
            try (ObjectOutputStream objOutputStrm = new ObjectOutputStream(outStrm)) {
                objOutputStrm.writeObject(cmdm);
                objOutputStrm.flush();
            }

            try (ObjectInputStream is = openReply(connection.getInputStream())) {
                result = (ActionResult) is.readObject();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = ActionResult.fail(ex);
        }
        return result;
    }

    /**
     * Read String data from url
     *
     * @param path the server url of HTTP GET mode
     * @return the result with json string format.
     */
    public static String readStringFromGet(String path) {
        return readStringFromGet(path, "utf-8");
    }

    /**
     * Read String data from url
     *
     * @param path the server url of HTTP GET mode
     * @param encoding the encoding string
     * @return the result with json string format, or null when the read fails.
     */
    public static String readStringFromGet(String path, String encoding) {
        String rst;
        HttpURLConnection connection = null;
        try {
            URL getUrl = new URL(path);
            connection = (HttpURLConnection) getUrl.openConnection();
            connection.setRequestProperty("Content-Type", "text/html;charset=" + encoding);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.connect();

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), encoding))) {
                StringBuilder sb = new StringBuilder();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                reader.close();

                rst = sb.toString();
            }
        } catch (Exception e) {
            rst = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return rst;
    }

    /**
     * Read a serialized action result from url
     *
     * @param path the server url of HTTP GET mode
     * @return the action result sent back by the server.
     */
    public static ActionResult readContentFromGet(String path) {
        return readContentFromGet(path, "utf-8");
    }

    /**
     * Read a serialized action result from url
     *
     * @param path the server url of HTTP GET mode
     * @param encoding the encoding string
     * @return the action result sent back by the server.
     */
    public static ActionResult readContentFromGet(String path, String encoding) {
        return readContentFromGet(path, null, encoding);
    }

    /**
     * Read a serialized action result from url
     *
     * @param path the server url of HTTP GET mode
     * @param encoding the encoding string
     * @param data the data(need url encoded with your self)
     * @return the action result sent back by the server.
     */
    public static ActionResult readContentFromGet(String path, String data, String encoding) {
        ActionResult rst;
        HttpURLConnection connection = null;
        try {
            URL getUrl = new URL(data == null ? path : String.format("%s?d=%s", path, data));
            connection = (HttpURLConnection) getUrl.openConnection();
            connection.setRequestProperty("Content-Type", "text/html;charset=" + encoding);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.connect();
            ObjectInputStream is = openReply(connection.getInputStream());
            rst = (ActionResult) is.readObject();
        } catch (Exception e) {
            rst = ActionResult.fail(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return rst;
    }

    /**
     * Read String data from URL
     *
     * @param path the path
     * @param callback the callback
     */
    public static void readContentFromGet(String path, Callback<ActionResult, Void> callback) {
        readContentFromGet(path, null, "utf-8", false, callback);
    }

    /**
     * Read String data from URL
     *
     * @param path the path
     * @param data the data
     * @param callback the callback
     */
    public static void readContentFromGet(String path, String data, Callback<ActionResult, Void> callback) {
        readContentFromGet(path, data, "utf-8", false, callback);
    }

    /**
     * Read String data from URL
     *
     * @param path the path
     * @param encoding the encoding format
     * @param isZiped If the data is ziped
     * @param data the query data sent as parameter d
     * @param callback the callback
     */
    public static void readContentFromGet(String path, String data, String encoding, boolean isZiped, Callback<ActionResult, Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ActionResult rst;
                HttpURLConnection connection = null;
                try {
                    URL getUrl = new URL(data == null ? path : String.format("%s?d=%s", path, data));
                    connection = (HttpURLConnection) getUrl.openConnection();
                    connection.setRequestProperty("Content-Type", "text/html;charset=" + encoding);
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    connection.connect();
                 
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), encoding))) {
                        StringBuilder sb = new StringBuilder();
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            sb.append(line).append("\n");
                        }
                        reader.close();
                        rst = ActionResult.success(isZiped ? StringUtil.gunzip(sb.toString()) : sb.toString());
                    }
                } catch (Exception e) {
                    rst = ActionResult.fail(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                callback.exec(rst);
            }
        }).start();

    }

    /**
     * Read String data from url
     *
     * @param path the server url of HTTP POST mode
     * @return the result with json string format.
     */
    public static String readContentFromPost(String path) {
        return readContentFromPost(path, null, false);
    }

    /**
     * Read String data from url
     *
     * @param path the server url of HTTP POST mode
     * @param isZiped If Want to ZIP
     * @return the result with json string format.
     */
    public static String readContentFromPost(String path, boolean isZiped) {
        return readContentFromPost(path, null, isZiped);
    }

    /**
     * Read String data from url
     *
     * @param path the server url of HTTP POST mode
     * @param data the data(URLEncoder)
     * @return the result with json string format.
     */
    public static String readContentFromPost(String path, String data) {
        return readContentFromPost(path, data, false);
    }

    /**
     * Read String data from url
     *
     * @param path the server url of HTTP POST mode
     * @param data the data(URLEncoder)
     * @param isZiped If Want to ZIP
     * @return the result with json string format.
     */
    public static String readContentFromPost(String path, String data, boolean isZiped) {
        String rst;
        HttpURLConnection connection = null;
        try {
            URL postUrl = new URL(path);
            connection = (HttpURLConnection) postUrl.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.connect();

            if (data != null) {
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                out.writeBytes(URLEncoder.encode(data, "utf-8"));
                out.flush();
                out.close();
            }
            String line;
            StringBuilder builder = new StringBuilder();

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
            rst = isZiped ? StringUtil.gunzip(builder.toString()) : builder.toString();
        } catch (Exception e) {
            rst = "^0" + e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return rst;
    }

    /**
     * Read String data from url
     *
     * @param path the server url of HTTP POST mode
     * @param data the data
     * @param charset the charset
     * @return the result with json string format.
     */
    public static String readContentFromPost(String path, String data, String charset) {
        return readContentFromPost(path, data, false, charset);
    }

    /**
     * Read String data from url
     *
     * @param path the server url of HTTP POST mode
     * @param data the data
     * @param isZiped the isZiped
     * @param charset the charset
     * @return the result with json string format.
     */
    public static String readContentFromPost(String path, String data, boolean isZiped, String charset) {
        String rst;
        HttpURLConnection connection = null;
        try {
            URL postUrl = new URL(path);
            connection = (HttpURLConnection) postUrl.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.connect();

            if (data != null) {
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                out.writeBytes(URLEncoder.encode(data, charset));
                out.flush();
                out.close();
            }
            String line;
            StringBuilder builder = new StringBuilder();

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
            rst = isZiped ? StringUtil.gunzip(builder.toString()) : builder.toString();
        } catch (Exception e) {
            rst = "^0" + e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return rst;
    }

    /**
     * Read String data from url(Chuncked mode)
     *
     * @param path the server url of HTTP POST mode(Chuncked mode)
     * @param data the data(not URLEncoder)
     * @return the result with json string format.
     * @throws IOException
     */
    public static String readContentFromChunkedPost(String path, byte[] data) throws IOException {
        URL postUrl = new URL(path);
        HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setChunkedStreamingMode(5);
        connection.connect();

        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.write(data);
        out.flush();
        out.close();

        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String line;
        out.flush();
        out.close();
        StringBuilder builder = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();
        connection.disconnect();
        return builder.toString();
    }

    /**
     * Download an image from url into a file
     *
     * @param imageUrl the url of the image
     * @param path the file path to want to save
     */
    public static void readImage(String imageUrl, String path) {
        URL url;
        try {
            url = new URL(imageUrl);
            File outFile = new File(path);
            try (OutputStream os = new FileOutputStream(outFile); InputStream is = url.openStream()) {
                byte[] buff = new byte[1024];
                int readed;
                while ((readed = is.read(buff)) != -1) {
                    byte[] temp = new byte[readed];
                    System.arraycopy(buff, 0, temp, 0, readed);
                    os.write(temp);
                }
            }
        } catch (Exception ex) {
            LogUtil.error(HttpUtil.class.getName() + " >>> " + ex);
        }
    }

    /**
     * Encode Chinese string for server receiving
     *
     * @param str the CN string
     * @return the url encoded string
     */
    public static String encodeCNString(String str) {
        try {
            str = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(HttpUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return str;
    }

    /**
     * @param str the request string
     * @return the interprate string
     */
    public static String decodeCNString(String str) {
        try {
            str = new String(str.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(HttpUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return str;
    }

}
