package fenronor.data.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ListFromEoFactory implements Factory {
   private static char[] encodedMessage = {};

   private static long messageKey = -6113013262298048882L;

   private static boolean assertionsDisabled = !ListFromEoFactory.class.desiredAssertionStatus();

   private final AppComponent source;

   private final Provider<ScanCollector> recordProvider;

   private ListFromEoFactory(AppComponent source, Provider<ScanCollector> record) {
      if (!assertionsDisabled && source == null) {
         throw new AssertionError();
      }
      this.source = source;
      if (!assertionsDisabled && record == null) {
         throw new AssertionError();
      }
      this.recordProvider = record;
   }

   @Override
   public final Object get() {
      List list = source.provideScanCollectors(recordProvider.get());
      // each char of the null-check message is masked with its index times the key
      char[] message = new char[56];
      for (int i = 0; i < 56; i++) {
         message[i] = (char) (encodedMessage[i] ^ i * messageKey);
      }
      return Preconditions.checkNotNull(list, new String(message).intern());
   }

   public static ListFromEoFactory create(AppComponent source, Provider record) {
      return new ListFromEoFactory(source, record);
   }
}
