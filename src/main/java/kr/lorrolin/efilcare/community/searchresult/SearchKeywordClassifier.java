/*
 * Classifies a search string by which of three localized keyword strings it contains, returning a
 * small int code for callers to branch on.
 */
package kr.lorrolin.efilcare.community.searchresult;

import android.content.Context;

import kotlin.text.StringsKt;

import kr.lorrolin.efilcare.R;

public final class SearchKeywordClassifier {
  // Returns 1 for the hash keyword, 2 for the hospital keyword, 3 for the cancer keyword, 0 otherwise.
  public static final int keywordType(Context context, String str) {
    // Checks run in order and the first hit wins, so text holding both the hash and cancer
    // keywords yields 1. Matching is case-sensitive because ignoreCase is false.
    String keyword = context.getString(R.string.search_keyword_hash);
    if (StringsKt.contains((CharSequence)str, (CharSequence)keyword, false)) {
      return 1;
    } else {
      keyword = context.getString(R.string.search_keyword_hospital);
      if (StringsKt.contains((CharSequence)str, (CharSequence)keyword, false)) {
        return 2;
      } else {
        keyword = context.getString(R.string.search_keyword_cancer);
        return StringsKt.contains((CharSequence)str, (CharSequence)keyword, false) ? 3 : 0;
      }
    }
  }
}
