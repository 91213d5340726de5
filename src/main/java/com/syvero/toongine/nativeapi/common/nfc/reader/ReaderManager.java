/*
 * Reports READING at once on the caller's thread, then reads the tag off the main thread with an
 * AsyncTask. From onPostExecute it reports FINISHED with the Card, or ERROR when the card is null.
 * read() fills the card with the tag id as hex, the short tech names and each NDEF record as a
 * string, and opens and closes the Ndef connection itself.
 */
package com.syvero.toongine.nativeapi.common.nfc.reader;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.AsyncTask;

import com.syvero.toongine.nativeapi.common.nfc.SPEC;
import com.syvero.toongine.nativeapi.common.nfc.bean.Card;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/** Reads a tag in the background: its id, technologies and NDEF text records. */
public class ReaderManager {

    public interface ReaderListener {
        void onReaderEvent(SPEC.EVENT event, Card card);
    }

    public static void readCard(final Tag tag, final ReaderListener listener) {
        listener.onReaderEvent(SPEC.EVENT.READING, null);
        new AsyncTask<Void, Void, Card>() {
            @Override
            protected Card doInBackground(Void... voids) {
                return read(tag);
            }

            @Override
            protected void onPostExecute(Card card) {
                listener.onReaderEvent(card == null ? SPEC.EVENT.ERROR : SPEC.EVENT.FINISHED, card);
            }
        }.execute();
    }

    static Card read(Tag tag) {
        StringBuilder id = new StringBuilder();
        for (byte b : tag.getId()) {
            // Each byte becomes two uppercase hex digits, e.g. bytes 04 A1 give "04A1".
            id.append(String.format(Locale.US, "%02X", b));
        }
        Card card = new Card(id.toString());
        for (String tech : tag.getTechList()) {
            // Keeps only the simple class name, e.g. android.nfc.tech.NfcA becomes NfcA.
            card.addTech(tech.substring(tech.lastIndexOf('.') + 1));
        }
        Ndef ndef = Ndef.get(tag);
        if (ndef != null) {
            try {
                ndef.connect();
                NdefMessage message = ndef.getNdefMessage();
                if (message != null) {
                    for (NdefRecord record : message.getRecords()) {
                        byte[] payload = record.getPayload();
                        if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN
                                && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)
                                && payload.length > 0) {
                            // A text record starts with a status byte: its low six bits give the
                            // length of the language code, and bit 7 selects UTF-16 over UTF-8.
                            // For the payload 02 'e' 'n' 'H' 'i' the language code takes two bytes
                            // and the text is "Hi".
                            int langLength = payload[0] & 0x3F;
                            Charset charset = (payload[0] & 0x80) != 0
                                    ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8;
                            card.addRecord(new String(payload, 1 + langLength,
                                    payload.length - 1 - langLength, charset));
                        } else {
                            // Any other record, including an empty text record, is decoded whole
                            // as UTF-8.
                            card.addRecord(new String(payload, StandardCharsets.UTF_8));
                        }
                    }
                }
            } catch (Exception e) {
                // a card that cannot be read as NDEF keeps id and techs only
            } finally {
                try {
                    ndef.close();
                } catch (Exception ignored) {
                    // already closed
                }
            }
        }
        return card;
    }
}
