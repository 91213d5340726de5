/*
 * Gathers chat helpers that the chat screens call statically or through the lazily created
 * singleton. They build session ids, resolve a talker's display name and avatar from
 * ContactManager, classify files by MIME type or header bytes, size and shrink pictures and load
 * them through ToonImageLoader. generateEML writes a multipart/mixed MIME file from a MailEmlBody,
 * and parseEml reads one back. Parsing loads the file as lines, readHeaders consumes a header
 * block and advances a shared position, addParts splits on boundaries, and addPart turns each part
 * into a text entry or an attachment file saved beside the mail.
 */
package com.calsatec.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.calsatec.chat.interfaces.ICustomImpl;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MailBody;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpDomain;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageLoaderListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import rx.Observable;

/**
 * Chat helpers: session ids, names/avatars of tmails, file types, EML files.
 */
public class ChatUtils {

    /** Separator between my tmail and the talker in a session id (made by makeSession). */
    public static final String SESSION_SEPARATOR = ":";

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ChatUtils sInstance;

    public static ChatUtils getInstance() {
        if (sInstance == null) {
            synchronized (ChatUtils.class) {
                if (sInstance == null) {
                    sInstance = new ChatUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Session id of a chat. Reply sessions (type 2) are already session ids and are passed in the
     * talker position; every other type is made from my tmail and the talker.
     */
    public static String getSession(int chatType, String myTmail, String talkerTmail) {
        // Type 2 returns the talker argument unchanged. Any other type is built from both sides,
        // e.g. getSession(1, "a@x", "b@y") gives "a@x:b@y".
        if (chatType == 2) {
            return talkerTmail;
        }
        return makeSession(myTmail, talkerTmail);
    }

    public static String makeSession(String myTmail, String talkerTmail) {
        // A null side becomes empty and the separator is always present, e.g. makeSession(null,
        // "b@y") gives ":b@y".
        return (myTmail == null ? "" : myTmail) + SESSION_SEPARATOR + (talkerTmail == null ? "" : talkerTmail);
    }

    /**
     * Name, avatar and tmail of a talker as seen by my tmail: a contact's name, else my own card,
     * else the tmail's suffix.
     */
    public static String[] getTmailRNT(String myTmail, String talkerTmail) {
        String name = null;
        String avatar = null;
        if (!TextUtils.isEmpty(talkerTmail)) {
            ContactManager manager = ContactManager.getInstance();
            // The contact lookup takes the talker first and my tmail second.
            CdtpContact contact = manager.getContact(talkerTmail, myTmail);
            if (contact != null) {
                name = contact.getName();
                avatar = contact.getAvartar();
            } else if (TextUtils.equals(myTmail, talkerTmail)) {
                CdtpCard card = manager.getDefaultCard(talkerTmail);
                if (card != null) {
                    name = card.getName();
                    avatar = card.getAvatar();
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = getTmailSuffix(talkerTmail);
        }
        // The result holds the name, then the avatar (never null), then the talker tmail exactly
        // as passed.
        return new String[]{name, avatar == null ? "" : avatar, talkerTmail};
    }

    /** Name and avatar from a group card (vCard). */
    public static String[] getChatGroupRNT(String groupCard) {
        // The result holds the name, then the photo. A missing field stays an empty string, never
        // null.
        String[] info = new String[]{"", ""};
        if (TextUtils.isEmpty(groupCard)) {
            return info;
        }
        CdtpVCardInfo vCardInfo = ContactManager.getInstance().parseVcard(groupCard);
        if (vCardInfo != null) {
            if (vCardInfo.N != null && vCardInfo.N.m_value != null) {
                info[0] = vCardInfo.N.m_value;
            }
            if (vCardInfo.PHOTO != null && vCardInfo.PHOTO.m_value != null) {
                info[1] = vCardInfo.PHOTO.m_value;
            }
        }
        return info;
    }

    /** The name I gave a contact, or "" when there is none. */
    public static String getTmailRemark(String myTmail, String talkerTmail) {
        CdtpContact contact = ContactManager.getInstance().getContact(talkerTmail, myTmail);
        return contact == null || contact.getName() == null ? "" : contact.getName();
    }

    /** The part of a tmail before '@' (the whole text when there is none). */
    public static String getTmailSuffix(String tmail) {
        if (TextUtils.isEmpty(tmail)) {
            return "";
        }
        int at = tmail.indexOf('@');
        // at > 0 also leaves text that starts with '@' whole, e.g. "@x" stays "@x".
        return at > 0 ? tmail.substring(0, at) : tmail;
    }

    public static String formatFileSize(long size) {
        // The "#.00" pattern gives two decimals, so 1536 becomes "1.50KB", while 512 stays "512B".
        // The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        }
        return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
    }

    public static boolean isAudioFile(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    /** Length where a non-ASCII character counts 2. */
    public static int obtainStringLength(String text) {
        if (text == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counting is per UTF-16 char, e.g. "ab" plus two Chinese characters gives 6. A
            // character outside the BMP is stored as two chars and counts 4.
            len += text.charAt(i) > 127 ? 2 : 1;
        }
        return len;
    }

    public static String buildChatGroupError(int errorCode, String message) {
        // The server message is preferred; with none, the numeric code is shown instead, e.g. 404
        // gives "404".
        return TextUtils.isEmpty(message) ? String.valueOf(errorCode) : message;
    }

    public static Activity getActivity(Context context) {
        // Peels ContextWrapper layers until an Activity turns up. Reaching a context that is not a
        // wrapper ends the loop, and null is returned.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity getActivity(View view) {
        return view == null ? null : getActivity(view.getContext());
    }

    public static boolean isEnglish(String text) {
        // Matches only ASCII letters, at least one of them, so empty text gives false.
        return text != null && text.matches("[a-zA-Z]+");
    }

    public static boolean isEmail(String text) {
        return text != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
    }

    public static boolean isInteger(String text) {
        return text != null && text.matches("\\d+");
    }

    /** True when an account is logged in on this device. */
    public boolean isLogin() {
        // Logged in means the SDK reports at least one tmail of mine.
        List<String> list = ContactManager.getInstance().getMyTemailList();
        return list != null && !list.isEmpty();
    }

    /**
     * Size of a picture bubble: keeps the ratio of w:h, the longer side at most max and the
     * shorter at least min.
     */
    public int[] buildViewSize(int w, int h, double maxSize, double minSize) {
        // Both limits are truncated to int before use.
        int max = (int) maxSize;
        int min = (int) minSize;
        if (w <= 0 || h <= 0) {
            // When either dimension is unknown, the bubble is a max by max square.
            return new int[]{max, max};
        }
        float scale;
        if (w >= h) {
            // Landscape or square pictures scale their width to max. If the height would then fall
            // below min, the box becomes max by min and the ratio is given up. E.g. w 1000, h 100,
            // max 200, min 60: scale is 0.2, the height would be 20, below 60, so the result is
            // {200, 60}.
            scale = (float) max / w;
            if (h * scale < min) {
                return new int[]{max, min};
            }
        } else {
            scale = (float) max / h;
            if (w * scale < min) {
                return new int[]{min, max};
            }
        }
        // E.g. w 400, h 300, max 200: scale 0.5 gives {200, 150}. Small pictures are scaled up
        // too, since scale can exceed 1.
        return new int[]{Math.round(w * scale), Math.round(h * scale)};
    }

    public int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, not the pixels. Negative outputs are clamped below, so an
        // unreadable file or an empty path gives {0, 0}.
        options.inJustDecodeBounds = true;
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.decodeFile(path, options);
        }
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    public int getIconResFromMime(String mime) {
        // Every MIME type maps to the same generic file icon.
        return R.drawable.file_icon;
    }

    public String getMimeTypeBySuffix(String name) {
        if (TextUtils.isEmpty(name)) {
            return "*/*";
        }
        int dot = name.lastIndexOf('.');
        // The suffix is the text after the last dot, lower-cased. A name without a dot is taken as
        // the suffix itself, so "pdf" works as well as "a.pdf".
        String suffix = (dot >= 0 ? name.substring(dot + 1) : name).toLowerCase(Locale.US);
        // the app's own table of supported types first (e.g. eml is "application/eml")
        try {
            // Reads a public static field of ChatConfig.FileMIMEType named like the suffix. A
            // missing field or a non-String value falls through to the platform table.
            return (String) ChatConfig.FileMIMEType.class.getField(suffix).get(null);
        } catch (ReflectiveOperationException | ClassCastException e) {
            // not one of the app's types
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    /** Whether the talker is a plain email contact (not a tmail). */
    public boolean isEmailAddress(String myTmail, String talkerTmail) {
        CdtpContact contact = ContactManager.getInstance().getContact(talkerTmail, myTmail);
        // getIsEmail 1 marks a plain email contact; no stored contact means false.
        return contact != null && contact.getIsEmail() == 1;
    }

    public boolean isEmailAddress(CTNSession session) {
        return session != null && isEmailAddress(session.getMyTmail(), session.getTalkerTmail());
    }

    /** Whether the tmail (or domain) belongs to an organisation domain the SDK knows. */
    public boolean isOrgDomain(String tmail) {
        if (TextUtils.isEmpty(tmail)) {
            return false;
        }
        // Takes the text after the first '@'. Without an '@', indexOf is -1, so the whole text is
        // treated as the domain, e.g. "corp.com".
        String domain = tmail.substring(tmail.indexOf('@') + 1);
        List<CdtpDomain> domains = com.calsatec.sdk.services.NativeApiServices.ContactServer.jGetLocalOrgDomainList();
        if (domains != null) {
            for (CdtpDomain d : domains) {
                // Domains are compared case-insensitively against the SDK's local organisation
                // domain list.
                if (d != null && domain.equalsIgnoreCase(d.getDomain())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isGif(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Checks the three-byte GIF signature. When three bytes can't be read, or the file can't
        // be opened, the ".gif" name suffix decides instead.
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) == 3) {
                return head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
            }
        } catch (Exception e) {
            // not readable: fall back to the name
        }
        return path.toLowerCase(Locale.US).endsWith(".gif");
    }

    public boolean isImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String mime = getMimeTypeBySuffix(path);
        // The decision rests on the name's suffix alone, not on the file contents.
        return mime.startsWith("image/");
    }

    public void writeContentToFile(String data, String rootPath, String name) {
        File dir = new File(rootPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Replaces any file of the same name. Null data writes an empty file, and write errors are
        // swallowed.
        try (FileWriter writer = new FileWriter(new File(dir, name))) {
            writer.write(data == null ? "" : data);
        } catch (Exception e) {
            // the caller attaches the path anyway
        }
    }

    /** vCard text of a tmail: its contact card, else a card holding only the address. */
    public String buildVcf(String tmail) {
        // Tries each of my tmails as the contact's owner and returns the first non-empty stored
        // card.
        List<String> mine = ContactManager.getInstance().getMyTemailList();
        if (mine != null) {
            for (String my : mine) {
                CdtpContact contact = ContactManager.getInstance().getContact(tmail, my);
                if (contact != null && !TextUtils.isEmpty(contact.getCardContent())) {
                    return contact.getCardContent();
                }
            }
        }
        // The fallback is a minimal vCard 3.0 with CRLF line ends, the part before '@' as N and
        // the full tmail as EMAIL.
        return "BEGIN:VCARD\r\nVERSION:3.0\r\nN:" + getTmailSuffix(tmail) + "\r\nEMAIL:" + tmail + "\r\nEND:VCARD\r\n";
    }

    /**
     * The picture file to upload for an image message: the original when asked for, else a JPEG
     * copy at most 1280 px on its longer side.
     */
    public Observable<File> setImgChatInfo(CTNMessage bean) {
        CommonBody.ImageBody body = (CommonBody.ImageBody) bean.getMsgBody();
        // The big image path wins over the normal one when both are set.
        String path = TextUtils.isEmpty(body.getBigImagePath()) ? body.getImagePath() : body.getBigImagePath();
        if (TextUtils.isEmpty(path)) {
            return Observable.error(new IllegalStateException("no image path"));
        }
        File src = new File(path);
        // GIFs are passed through like originals, since a JPEG re-encode would keep only a single
        // frame.
        if (body.isOriginal() || isGif(path)) {
            return Observable.just(src);
        }
        int[] size = getImageSize(path);
        int longer = Math.max(size[0], size[1]);
        // A picture whose size couldn't be read gives longer 0 and is also sent as it is.
        if (longer <= 1280) {
            return Observable.just(src);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until longer fits within 1280 times it. E.g. 5000 px goes to 2
        // (still over 2560), then 4 (within 5120), so the decode is 1250 px. The result can land
        // well below 1280.
        while (longer > 1280 * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return Observable.just(src);
        }
        // The copy is named "c_" plus the source name in the same folder and replaces any earlier
        // copy. A decode or write failure falls back to the original file.
        File out = new File(src.getParentFile(), "c_" + src.getName());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (Exception e) {
            return Observable.just(src);
        }
        return Observable.just(out);
    }

    public void showPic(String url, ImageView imageView, ToonDisplayImageConfig.Builder builder, ToonImageLoaderListener listener) {
        // A null builder is passed on as a null config.
        showPic(url, imageView, builder == null ? null : builder.build(), listener);
    }

    public void showPic(String url, ImageView imageView, ToonDisplayImageConfig config, ToonImageLoaderListener listener) {
        if (listener == null) {
            // Uses the loader overload without a listener when none is given.
            ToonImageLoader.getInstance().displayImage(url, imageView, config);
        } else {
            ToonImageLoader.getInstance().displayImage(url, imageView, config, listener);
        }
    }

    /** Custom (externally registered) message types: none are registered in this app. */
    public int getCustomContentType(int contentType) {
        return 0;
    }

    public ICustomImpl getCustomViewClass(Activity activity, int type) {
        return null;
    }

    // ---- EML ----

    /** Writes a MIME mail file (headers, text part, base64 attachments). */
    public boolean generateEML(String emlPath, MailBody.MailEmlBody body) {
        // Returns false for a missing body or path and for any I/O error. It returns true only
        // after the whole file has been written.
        if (body == null || TextUtils.isEmpty(emlPath)) {
            return false;
        }
        // A random boundary makes it unlikely that any text or base64 line repeats it.
        String boundary = "----=_Part_" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder sb = new StringBuilder();
        if (body.from != null) {
            sb.append("From: ").append(formatAddress(body.from)).append("\r\n");
        }
        appendAddresses(sb, "To", body.to);
        appendAddresses(sb, "Cc", body.cc);
        // The scc field holds the Bcc list, and parseEml reads Bcc back into scc.
        appendAddresses(sb, "Bcc", body.scc);
        // Only the first subject entry is used; when there is none, the Subject header is empty.
        String subject = body.subject != null && body.subject.length > 0 && body.subject[0].text != null ? body.subject[0].text : "";
        sb.append("Subject: ").append(encodeWord(subject)).append("\r\n");
        sb.append("Date: ").append(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US)
                .format(new Date())).append("\r\n");
        sb.append("MIME-Version: 1.0\r\n");
        sb.append("Content-Type: multipart/mixed; boundary=\"").append(boundary).append("\"\r\n\r\n");
        // body is preferred; textBody is used only when body is null.
        MailBody.TextAttribute[] texts = body.body != null ? body.body : body.textBody;
        if (texts != null) {
            for (MailBody.TextAttribute t : texts) {
                if (t == null || t.text == null) {
                    continue;
                }
                String type = TextUtils.isEmpty(t.type) ? "text/plain" : t.type;
                sb.append("--").append(boundary).append("\r\n");
                sb.append("Content-Type: ").append(type).append("; charset=utf-8\r\n");
                sb.append("Content-Transfer-Encoding: base64\r\n\r\n");
                // getBytes uses the platform default charset, which on Android is UTF-8, matching
                // the label.
                sb.append(Base64.encodeToString(t.text.getBytes(), Base64.DEFAULT)).append("\r\n");
            }
        }
        try {
            if (body.attachment != null) {
                for (MailBody.AttachmentAttribute a : body.attachment) {
                    if (a == null || TextUtils.isEmpty(a.localPath)) {
                        continue;
                    }
                    File f = new File(a.localPath);
                    String name = TextUtils.isEmpty(a.filename) ? f.getName() : a.filename;
                    String type = TextUtils.isEmpty(a.type) ? getMimeTypeBySuffix(name) : a.type;
                    sb.append("--").append(boundary).append("\r\n");
                    sb.append("Content-Type: ").append(type).append("; name=\"").append(encodeWord(name)).append("\"\r\n");
                    sb.append("Content-Transfer-Encoding: base64\r\n");
                    sb.append("Content-Disposition: attachment; filename=\"").append(encodeWord(name)).append("\"\r\n\r\n");
                    // Each attachment is read whole into memory. Base64.DEFAULT then breaks the
                    // encoded text into lines.
                    sb.append(Base64.encodeToString(readAll(f), Base64.DEFAULT)).append("\r\n");
                }
            }
            // The boundary with a trailing "--" closes the multipart body.
            sb.append("--").append(boundary).append("--\r\n");
            File out = new File(emlPath);
            if (out.getParentFile() != null && !out.getParentFile().exists()) {
                out.getParentFile().mkdirs();
            }
            try (FileOutputStream fos = new FileOutputStream(out)) {
                fos.write(sb.toString().getBytes("UTF-8"));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads a MIME mail file written by generateEML or another mailer. */
    public MailBody.MailEmlBody parseEml(String emlPath) {
        // Returns null when the path is empty, the file is missing or it can't be read.
        if (TextUtils.isEmpty(emlPath) || !new File(emlPath).exists()) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        // readLine drops the CR of CRLF line ends, and FileReader decodes with the default
        // charset.
        try (BufferedReader reader = new BufferedReader(new FileReader(emlPath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            return null;
        }
        MailBody.MailEmlBody eml = new MailBody.MailEmlBody();
        // A one-element array serves as a movable cursor: readHeaders leaves the index of the
        // first body line in it.
        int[] pos = new int[]{0};
        // readHeaders lower-cases header names, so every lookup below uses lower case.
        java.util.Map<String, String> headers = readHeaders(lines, pos);
        // Only the first From address is kept.
        eml.from = first(parseAddresses(headers.get("from")));
        eml.to = parseAddresses(headers.get("to"));
        eml.cc = parseAddresses(headers.get("cc"));
        eml.scc = parseAddresses(headers.get("bcc"));
        MailBody.TextAttribute subject = new MailBody.TextAttribute();
        subject.text = decodeWord(headers.get("subject"));
        eml.subject = new MailBody.TextAttribute[]{subject};
        eml.time = headers.get("date");
        eml.id = headers.get("message-id");
        List<MailBody.TextAttribute> texts = new ArrayList<>();
        List<MailBody.AttachmentAttribute> attachments = new ArrayList<>();
        String contentType = headers.get("content-type");
        // No boundary means a single-part mail, decoded as one part under the top-level headers.
        String boundary = param(contentType, "boundary");
        if (boundary == null) {
            addPart(headers, join(lines, pos[0], lines.size()), texts, attachments, emlPath);
        } else {
            addParts(lines, pos[0], boundary, texts, attachments, emlPath);
        }
        eml.body = texts.toArray(new MailBody.TextAttribute[0]);
        // textBody and body share one array.
        eml.textBody = eml.body;
        eml.attachment = attachments.toArray(new MailBody.AttachmentAttribute[0]);
        return eml;
    }

    /** Adds each part between the boundary lines from line i on, up to the closing boundary. */
    private static void addParts(List<String> lines, int i, String boundary, List<MailBody.TextAttribute> texts,
                                 List<MailBody.AttachmentAttribute> attachments, String emlPath) {
        // Each line that starts with the boundary opens a part: its headers are read, and its
        // content runs up to the next boundary line. Lines before the first boundary are skipped,
        // and the closing "--boundary--" line stops the walk.
        while (i < lines.size()) {
            if (lines.get(i).startsWith("--" + boundary)) {
                // This test must come first, because the closing line also starts with the opening
                // marker.
                if (lines.get(i).startsWith("--" + boundary + "--")) {
                    break;
                }
                int[] p = new int[]{i + 1};
                java.util.Map<String, String> partHeaders = readHeaders(lines, p);
                int end = p[0];
                while (end < lines.size() && !lines.get(end).startsWith("--" + boundary)) {
                    end++;
                }
                addPart(partHeaders, join(lines, p[0], end), texts, attachments, emlPath);
                // Resumes at the next boundary line, which the loop then handles as a new part or
                // as the end.
                i = end;
            } else {
                i++;
            }
        }
    }

    private static void addPart(java.util.Map<String, String> headers, String content, List<MailBody.TextAttribute> texts,
                                List<MailBody.AttachmentAttribute> attachments, String emlPath) {
        String type = headers.get("content-type");
        // Keeps the media type without parameters; a part without Content-Type counts as
        // text/plain.
        String mime = type == null ? "text/plain" : type.split(";")[0].trim();
        String innerBoundary = param(type, "boundary");
        // A nested multipart recurses with its own boundary, and its leaf parts land in the same
        // lists. The content was joined with '\n', so splitting on '\n' restores its lines.
        if (mime.toLowerCase(Locale.US).startsWith("multipart/") && innerBoundary != null) {
            List<String> lines = java.util.Arrays.asList(content.split("\n", -1));
            addParts(lines, 0, innerBoundary, texts, attachments, emlPath);
            return;
        }
        String encoding = headers.get("content-transfer-encoding");
        boolean base64 = "base64".equalsIgnoreCase(encoding);
        // Base64 and quoted-printable parts are decoded; any other encoding, such as 7bit, is
        // taken as raw bytes.
        byte[] data = base64 ? Base64.decode(content, Base64.DEFAULT)
                : "quoted-printable".equalsIgnoreCase(encoding) ? decodeQuotedPrintable(content) : content.getBytes();
        String disposition = headers.get("content-disposition");
        String fileName = param(disposition, "filename");
        // The filename from Content-Disposition comes first, then the name parameter of
        // Content-Type.
        if (fileName == null) {
            fileName = param(type, "name");
        }
        // A text part without a file name becomes body text, decoded with the default charset.
        if (fileName == null && mime.startsWith("text/")) {
            MailBody.TextAttribute t = new MailBody.TextAttribute();
            t.type = mime;
            t.text = new String(data);
            texts.add(t);
            return;
        }
        // A nameless non-text part is saved as "attachment"; an encoded-word name is decoded
        // first.
        fileName = decodeWord(fileName == null ? "attachment" : fileName);
        // Attachments are stored in a folder named after the mail path plus "_files", e.g.
        // "/x/a.eml" gives "/x/a.eml_files".
        File dir = new File(emlPath + "_files");
        dir.mkdirs();
        // getName keeps only the last path component of the name. A later part with the same name
        // overwrites the earlier file.
        File out = new File(dir, new File(fileName).getName());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            fos.write(data);
        } catch (Exception e) {
            // A file that can't be written is left out of the attachment list.
            return;
        }
        MailBody.AttachmentAttribute a = new MailBody.AttachmentAttribute();
        a.filename = fileName;
        a.type = mime;
        a.localPath = out.getAbsolutePath();
        a.url = "";
        attachments.add(a);
    }

    private static byte[] decodeQuotedPrintable(String text) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Soft line breaks are removed first: an '=' at the end of a line, where lines were joined
        // with '\n'.
        String q = text.replace("=\n", "");
        for (int i = 0; i < q.length(); i++) {
            char c = q.charAt(i);
            // An '=' needs two following characters, e.g. "=3D" gives byte 0x3D. For "=ZZ" parsing
            // fails and the '=' is kept as it is.
            if (c == '=' && i + 2 < q.length()) {
                try {
                    bos.write(Integer.parseInt(q.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: keep the '='
                }
            }
            // Other characters are written as their low byte, so the text is treated as ASCII.
            bos.write(c);
        }
        return bos.toByteArray();
    }

    /**
     * Reads "Name: value" lines from pos[0] up to the first empty line. An indented continuation
     * line is folded into the previous header with a space. A repeated header keeps only its last
     * value, and a line without a colon is ignored. pos[0] ends just past the blank line, or at
     * the end of the list when there is no blank line.
     */
    private static java.util.Map<String, String> readHeaders(List<String> lines, int[] pos) {
        java.util.Map<String, String> headers = new java.util.HashMap<>();
        String last = null;
        int i = pos[0];
        for (; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.isEmpty()) {
                // Steps past the blank separator so pos points at the first body line.
                i++;
                break;
            }
            if ((line.startsWith(" ") || line.startsWith("\t")) && last != null) {
                headers.put(last, headers.get(last) + " " + line.trim());
                continue;
            }
            int colon = line.indexOf(':');
            if (colon > 0) {
                last = line.substring(0, colon).trim().toLowerCase(Locale.US);
                headers.put(last, line.substring(colon + 1).trim());
            }
        }
        pos[0] = i;
        return headers;
    }

    private static String join(List<String> lines, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(lines.get(i)).append('\n');
        }
        // trim drops leading and trailing blank lines and whitespace around the part.
        return sb.toString().trim();
    }

    private static String param(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            // The name argument must be lower case, since only the header side is lower-cased. One
            // pair of surrounding quotes is stripped, e.g. boundary="abc" gives abc.
            if (p.toLowerCase(Locale.US).startsWith(name + "=")) {
                String v = p.substring(name.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static MailBody.MailAddress first(MailBody.MailAddress[] list) {
        return list == null || list.length == 0 ? null : list[0];
    }

    /**
     * Splits on commas. "Name <addr>" yields addr and an unquoted, decoded name, while a bare
     * token becomes addr with no name. An empty header returns null.
     */
    private static MailBody.MailAddress[] parseAddresses(String header) {
        if (TextUtils.isEmpty(header)) {
            return null;
        }
        List<MailBody.MailAddress> out = new ArrayList<>();
        for (String part : header.split(",")) {
            String p = part.trim();
            if (p.isEmpty()) {
                continue;
            }
            MailBody.MailAddress address = new MailBody.MailAddress();
            int lt = p.indexOf('<');
            if (lt >= 0 && p.indexOf('>') > lt) {
                address.addr = p.substring(lt + 1, p.indexOf('>')).trim();
                String name = p.substring(0, lt).trim();
                if (name.startsWith("\"") && name.endsWith("\"") && name.length() >= 2) {
                    name = name.substring(1, name.length() - 1);
                }
                address.name = decodeWord(name);
            } else {
                address.addr = p;
            }
            out.add(address);
        }
        return out.toArray(new MailBody.MailAddress[0]);
    }

    private static void appendAddresses(StringBuilder sb, String header, MailBody.MailAddress[] list) {
        if (list == null || list.length == 0) {
            return;
        }
        sb.append(header).append(": ");
        for (int i = 0; i < list.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(formatAddress(list[i]));
        }
        sb.append("\r\n");
    }

    private static String formatAddress(MailBody.MailAddress a) {
        if (a == null) {
            return "";
        }
        // Without a name only the bare address is written; otherwise the quoted name and the
        // address in angle brackets.
        return TextUtils.isEmpty(a.name) ? a.addr : "\"" + encodeWord(a.name) + "\" <" + a.addr + ">";
    }

    private static String encodeWord(String text) {
        if (text == null) {
            return "";
        }
        for (int i = 0; i < text.length(); i++) {
            // Any non-ASCII char turns the whole text into one RFC 2047 base64 encoded-word. Pure
            // ASCII is returned unchanged.
            if (text.charAt(i) > 127) {
                return "=?UTF-8?B?" + Base64.encodeToString(text.getBytes(), Base64.NO_WRAP) + "?=";
            }
        }
        return text;
    }

    private static String decodeWord(String text) {
        if (text == null) {
            return "";
        }
        // Matches encoded-words =?charset?B or Q?payload?= and replaces each with its decoded
        // text, leaving the surrounding text as it is.
        java.util.regex.Matcher m = Pattern.compile("=\\?([^?]+)\\?([bBqQ])\\?([^?]*)\\?=").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String decoded;
            try {
                if ("B".equalsIgnoreCase(m.group(2))) {
                    decoded = new String(Base64.decode(m.group(3), Base64.DEFAULT), m.group(1));
                } else {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Q encoding writes spaces as '_'.
                    String q = m.group(3).replace('_', ' ');
                    for (int i = 0; i < q.length(); i++) {
                        char c = q.charAt(i);
                        if (c == '=' && i + 2 < q.length()) {
                            bos.write(Integer.parseInt(q.substring(i + 1, i + 3), 16));
                            i += 2;
                        } else {
                            bos.write(c);
                        }
                    }
                    decoded = new String(bos.toByteArray(), m.group(1));
                }
            } catch (Exception e) {
                // An unknown charset or a bad payload leaves the encoded-word text unchanged.
                decoded = m.group(0);
            }
            // quoteReplacement keeps '$' and '\' in the decoded text literal.
            m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(decoded));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static byte[] readAll(File f) throws java.io.IOException {
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which the > 0 test also stops on.
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        }
    }
}
