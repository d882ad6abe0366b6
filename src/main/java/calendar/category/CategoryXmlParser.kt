package calendar.category

import android.util.Xml
import app.category.ServerCategory
import java.io.ByteArrayInputStream
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Parses a category list from XML in which each category is an empty element that carries all its
 * data in attributes.
 */
object CategoryXmlParser {
    const val TAG_CATEGORIES = "categories"
    const val TAG_CATEGORY = "category"
    const val ATTR_GUID = "guid"
    const val ATTR_NAME = "name"
    const val ATTR_COLOR = "color"

    /**
     * Parses XML to a list of server categories.
     *
     * @param xmlData      XML data representing Categories list.
     * @param accountId    ID of the account for which this Categories belong to.
     * @param accountEmail Email address for which this Categories belong to.
     * @return List of [ServerCategory] for the account
     * @throws IOException          if there is problem with the stream.
     * @throws XmlPullParserException  thrown when XML parsing error happens.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun parse(xmlData: ByteArray, accountId: Long, accountEmail: String): List<ServerCategory> {
        val result = ArrayList<ServerCategory>()
        val input = ByteArrayInputStream(xmlData)

        input.use {
            val parser = Xml.newPullParser()
            // We don't use namespaces
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(input, null)
            // Moves past the prolog and whitespace to the root element. The require then throws
            // unless the root is <categories>.
            parser.nextTag()

            parser.require(XmlPullParser.START_TAG, null, TAG_CATEGORIES)
            // Each child is fully consumed by parseCategory or skipElement, so the first END_TAG
            // seen here is </categories>. An empty <categories/> gives an empty list.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG) {
                    continue
                }
                val name = parser.name
                if (name == TAG_CATEGORY) {
                    // A category that lacks any required attribute comes back null and is dropped,
                    // while the rest of the list is still parsed.
                    val category = parseCategory(parser, accountId, accountEmail)
                    category?.let {
                        result.add(category)
                    }
                } else {
                    skipElement(parser)
                }
            }
        }

        return result
    }

    /**
     * Parse a category from XML stream.
     *
     * @param parser    XML parsing helper
     * @param accountId Account ID of the category.
     * @param email     Email address of the category.
     * @throws IOException, XmlPullParserException if there is problem with the stream.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun parseCategory(parser: XmlPullParser, accountId: Long, email: String): ServerCategory? {
        val id: String?
        val name: String?
        val color: Int?

        parser.require(XmlPullParser.START_TAG, null, TAG_CATEGORY)
        id = parser.getAttributeValue(null, ATTR_GUID)
        name = parser.getAttributeValue(null, ATTR_NAME)
        color = parser.getAttributeValue(null, ATTR_COLOR)?.toIntOrNull()
        // A <category> must have no child elements. Any child makes nextTag or require throw,
        // which fails the whole parse.
        parser.nextTag()
        parser.require(XmlPullParser.END_TAG, null, TAG_CATEGORY)

        // The color counts as missing when toIntOrNull yields null for the attribute.
        if (name != null && id != null && color != null) {
            return ServerCategory(id, name, color, accountId, email)
        }

        return null
    }

    /**
     * Skips the current parsing stream to the end of the current tag.
     *
     * @param parser the stream parser.
     * @throws XmlPullParserException if there is problem with the stream.
     * @throws IOException if there is problem with the stream.
     */
    fun skipElement(parser: XmlPullParser) {
        // Must start on the element's START_TAG. Depth then counts nesting, e.g. <a><b/></a> goes
        // 1, 2, 1, 0 and stops on </a>.
        if (parser.eventType != XmlPullParser.START_TAG) {
            throw IllegalStateException()
        }
        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
            }
        }
    }
}
