/*
 * Static helpers, used by LoggingInterceptor, for logging request bodies. isLoggable and the is*
 * checks decide from the MediaType whether a body is textual. readRequestBody writes the body into
 * a buffer, decodes it with the declared charset or UTF-8, URL-decodes it when UrlEncodings says
 * it is encoded, and formats it through JsonFormatter.
 */
package com.example.administrator.yiluxue.http;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求体工具
 */
public final class RequestBodies {

    public static String readRequestBody(Request request) {
        try {
            // A null body yields an empty string rather than an error.
            RequestBody copy = request.newBuilder().build().body();
            if (copy == null) return "";
            okio.Buffer buffer = new okio.Buffer();
            copy.writeTo(buffer);
            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = copy.contentType();
            if (contentType != null) {
                // Uses the charset parameter of the content type when present; for example,
                // "text/plain; charset=GBK" reads as GBK, while plain "application/json" falls
                // back to UTF-8.
                charset = contentType.charset(charset);
            }
            String content = buffer.readString(charset);
            if (UrlEncodings.isEncoded(content)) {
                // URLDecoder.decode takes a charset name rather than a Charset, hence the
                // conversion through charsetName.
                content = URLDecoder.decode(content, charsetName(charset));
            }
            return JsonFormatter.format(content);
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the log still gets a small JSON object carrying the exception
            // message instead of the body.
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    public static boolean isLoggable(MediaType mediaType) {
        // True when the type is exactly "text" or the subtype contains json, xml, html, plain or
        // x-www-form-urlencoded. For example, "application/json; charset=utf-8" passes, while
        // "image/png" and "multipart/form-data" do not.
        return mediaType != null && mediaType.type() != null && (isText(mediaType) || isPlain(mediaType) || isJson(mediaType) || isFormUrlEncoded(mediaType) || isHtml(mediaType) || isXml(mediaType));
    }

    public static boolean isJson(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            // The check is a substring match on the lower-cased subtype, so compound subtypes such
            // as "vnd.api+json" also count as JSON.
            return mediaType.subtype().toLowerCase().contains("json");
        } else {
            return false;
        }
    }

    public static boolean isXml(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            return mediaType.subtype().toLowerCase().contains("xml");
        } else {
            return false;
        }
    }

    public static boolean isHtml(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            return mediaType.subtype().toLowerCase().contains("html");
        } else {
            return false;
        }
    }

    public static boolean isFormUrlEncoded(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            return mediaType.subtype().toLowerCase().contains("x-www-form-urlencoded");
        } else {
            return false;
        }
    }

    public static boolean isPlain(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            return mediaType.subtype().toLowerCase().contains("plain");
        } else {
            return false;
        }
    }

    public static boolean isText(MediaType mediaType) {
        if (mediaType != null && mediaType.type() != null) {
            // Unlike the subtype checks, this is an exact, case-sensitive comparison on the
            // top-level type.
            return "text".equals(mediaType.type());
        } else {
            return false;
        }
    }


    public static String charsetName(Charset charset) {
        // Takes the text between the first "[" and the last character when a bracket is present,
        // so "X[UTF-8]" becomes "UTF-8"; otherwise the whole string is returned.
        String charsetString = charset.toString();
        int bracketIndex = charsetString.indexOf("[");
        if (bracketIndex == -1) {
            return charsetString;
        } else {
            return charsetString.substring(bracketIndex + 1, charsetString.length() - 1);
        }
    }


}
