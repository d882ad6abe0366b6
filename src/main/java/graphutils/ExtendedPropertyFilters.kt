package graphutils

import java.util.Locale

/*
 * Microsoft Graph の $filter=singleValueExtendedProperties(...) で使う
 * Extended Property id 句のヘルパー集。
 *
 * - MAPI プロパティタグ（4084 / 26169）を OData 句の組み立てに利用する
 * - 指定 id のいずれかを満たす Extended Property を取得するため id eq の OR で結合する
 */

// MAPI プロパティタグ (0x0FF4)
const val firstPropertyId = 0x0FF4

// MAPI プロパティタグ (0x6639)
const val secondPropertyId = 0x6639

// 分類用の名前付きプロパティ
const val classificationPropertyName = "String {5850FD69-14C5-4EE0-AA75-8163BDCB153C} Name x-boxer-classification"

// 小文字化した Graph の id に付く整数タグのプレフィックス。
const val integerIdPrefix = "integer 0x"

fun buildSingleValuePropertyFilter(vararg tags: Int): String {
    // Each tag is four uppercase hex digits, e.g. 0x0FF4 gives "id eq 'Integer 0x0FF4'". No tags
    // give an empty clause.
    val idClause = tags.joinToString(" or ", transform = { id ->
        String.format(Locale.ROOT, "id eq 'Integer 0x%04X'", id)
    })
    return "singleValueExtendedProperties(\$filter=$idClause)"
}

/**
 * Graph レスポンスの id (例: "Integer 0x0FF4") から、前後の空白と大小文字差を吸収して 16 進整数を取り出すパーサーです。
 */
fun parseHexIntegerTag(tag: String?): Int? {
    // Lowercasing lets the prefix match "Integer 0x" in any case.
    val normalized = tag?.lowercase(Locale.ROOT)?.trim()
    if (normalized == null || !normalized.startsWith(integerIdPrefix)) {
        return null
    }
    val hexPart = normalized.removePrefix(integerIdPrefix)
    // Parsed as base 16, e.g. "0ff4" gives 4084; an empty or non-hex remainder gives null.
    return hexPart.toIntOrNull(16)
}
