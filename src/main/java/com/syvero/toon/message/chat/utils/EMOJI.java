package com.syvero.toon.message.chat.utils;

import com.syvero.toon.R;

/**
 * The built-in emojis of the chat's emoji panel, in panel order: each one's drawable, its code in
 * the text of a message (such as "[微笑]") and the name of its gif. The three arrays are parallel.
 */
public class EMOJI {

    public static final int[] TOON_EMOJI_FACE = {
            R.drawable.toon_emoji_001, R.drawable.toon_emoji_002, R.drawable.toon_emoji_003, R.drawable.toon_emoji_004,
            R.drawable.toon_emoji_005, R.drawable.toon_emoji_006, R.drawable.toon_emoji_007, R.drawable.toon_emoji_008,
            R.drawable.toon_emoji_009, R.drawable.toon_emoji_010, R.drawable.toon_emoji_011, R.drawable.toon_emoji_012,
            R.drawable.toon_emoji_013, R.drawable.toon_emoji_014, R.drawable.toon_emoji_015, R.drawable.toon_emoji_016};

    public static final String[] TOON_EMOJI_CODE = {
            "[微笑]", "[撇嘴]", "[色]", "[发呆]",
            "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
            "[睡]", "[大哭]", "[尴尬]", "[发怒]",
            "[调皮]", "[呲牙]", "[惊讶]", "[难过]"};

    public static final String[] TOON_EMOJI_FACE_GIF = {
            "toon_emoji_001.gif", "toon_emoji_002.gif", "toon_emoji_003.gif", "toon_emoji_004.gif",
            "toon_emoji_005.gif", "toon_emoji_006.gif", "toon_emoji_007.gif", "toon_emoji_008.gif",
            "toon_emoji_009.gif", "toon_emoji_010.gif", "toon_emoji_011.gif", "toon_emoji_012.gif",
            "toon_emoji_013.gif", "toon_emoji_014.gif", "toon_emoji_015.gif", "toon_emoji_016.gif"};
}
