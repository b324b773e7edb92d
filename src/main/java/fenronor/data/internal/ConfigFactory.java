/*
 * Supplies the Config held by an AppComponent, passing it through Preconditions.checkNotNull with
 * a failure message rebuilt at call time from the shared pool. get reads four parameters, copies
 * that slice of the pool, optionally unfolds it against per-character flags, rotates it, reverses
 * it and lowers each character by a constant. The static roundState and roundSeed counters are
 * stepped throughout but feed into none of these results.
 */
package fenronor.data.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.nio.charset.StandardCharsets;

public final class ConfigFactory implements Factory {
   /**
    * Shared character source; get copies length characters starting at offset, so offset plus
    * length must fit inside it or arraycopy throws.
    */
   private static char[] pool = {};
   private static int roundState = 0;
   private static int roundSeed = 1;

   private static boolean assertionsDisabled = !ConfigFactory.class.desiredAssertionStatus();

   private final AppComponent source;

   /**
    * Reached only through create; with assertions enabled a null source fails here with
    * AssertionError.
    */
   private ConfigFactory(AppComponent source) {
      if (!assertionsDisabled && source == null) {
         throw new AssertionError();
      }
      this.source = source;
   }

   @Override
   public final Object get() {
      Config config = source.provideConfig();
      // offset into the pool, length, subtrahend and rotation of the message
      int[] params = {};
      byte[] flags = "".getBytes(StandardCharsets.ISO_8859_1);
      int offset = params[0];
      int length = params[1];
      int subtrahend = params[2];
      int rotation = params[3];
      char[] chars = new char[length];
      System.arraycopy(pool, offset, chars, 0, length);
      char[] decoded;
      // A null flags array leaves the copied characters unchanged.
      if (flags == null) {
         decoded = chars;
      } else {
         int step = roundState + 35;
         roundSeed = step % 128;
         decoded = new char[length];
         char previous = '\0';
         for (int i = 0; i < length; i++) {
            step = roundSeed + 53;
            roundState = step % 128;
            if (flags[i] == 1) {
               // Each character is doubled, the flag adds one and the previous decoded character
               // is subtracted, so results depend on order: chars[i] 48, flag 1 and previous 10
               // give 97.
               decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
            } else {
               decoded[i] = (char) ((chars[i] << 1) - previous);
            }
            previous = decoded[i];
         }
      }
      // Rotates left: for abcde with rotation 2 the first two characters move to the end, giving
      // cdeab; rotation must not exceed length.
      if (rotation > 0) {
         int step = roundSeed + 31;
         roundState = step % 128;
         char[] copy = new char[length];
         System.arraycopy(decoded, 0, copy, 0, length);
         System.arraycopy(copy, 0, decoded, length - rotation, rotation);
         System.arraycopy(copy, rotation, decoded, 0, length - rotation);
      }
      // the message is stored reversed
      char[] message = new char[length];
      for (int i = 0; i < length; i++) {
         int step = roundSeed + 103;
         roundState = step % 128;
         message[i] = decoded[length - i - 1];
      }
      // Char arithmetic wraps, so a character smaller than subtrahend ends up near the top of the
      // char range.
      if (subtrahend > 0) {
         int step = roundSeed + 45;
         roundState = step % 128;
         for (int i = 0; i < length; i++) {
            step = roundSeed + 107;
            roundState = step % 128;
            message[i] -= subtrahend;
         }
      }
      // The rebuilt text is used only as the message if config is null; intern returns the pooled
      // String instance.
      return Preconditions.checkNotNull(config, new String(message).intern());
   }

   public static ConfigFactory create(AppComponent appComponent) {
      return new ConfigFactory(appComponent);
   }
}
