/*
 * Extracts Open Graph meta tags from an HTML response body into an OpenGraphTagData. parse reads
 * the whole body as text, parses it with Jsoup and selects the meta elements whose property starts
 * with "og:". It then reports null to the callback when there are none, or fills a data object
 * from them. Every step runs synchronously on the calling thread, and an IOException from reading
 * the body propagates to the caller.
 */
package kr.lorrolin.efilcare.opengraph;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class OpenGraphParser {
    public static final OpenGraphParserCompanion Companion = new OpenGraphParserCompanion(null);

    public static final class OpenGraphParserCompanion {
        private OpenGraphParserCompanion() {
        }

        public final void parse(ResponseBody str, Function1<? super OpenGraphTagData, Unit> callback) throws IOException {
            Elements selectFromBody = selectFromBody(str);
            // The double negation reduces to isEmpty. A page without any og: meta tag, or a
            // missing document, yields a null result instead of an all-empty object.
            if (selectFromBody == null || !(!selectFromBody.isEmpty())) {
                callback.invoke(null);
            } else {
                callback.invoke(buildTagData(selectFromBody));
            }
        }

        public OpenGraphParserCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private final Elements selectFromBody(ResponseBody responseBody) throws IOException {
            // string() consumes the entire body at once, and an OkHttp body cannot be read a
            // second time.
            Document document = Jsoup.parse(responseBody.string());
            return selectOgMetaTags(document);
        }

        private final Elements selectOgMetaTags(Document document) {
            if (document != null) {
                // The attribute-prefix selector matches property="og:image", for example, but not
                // name="og:image" or property="twitter:title".
                return document.select("meta[property^=og:]");
            }
            return null;
        }

        private final OpenGraphTagData buildTagData(Elements metaTags) {
            OpenGraphTagData openGraphTagData = new OpenGraphTagData();

            int index = 0;
            // Each tag is fetched through the running index, which moves in step with the loop, so
            // element and tag are the same node. Tags are applied in page order, so with two
            // og:image tags the last one's content wins. Unknown og: properties are ignored, and
            // fields the page lacks keep the empty string from the default constructor.
            for (Element element : metaTags) {
                Element tag = metaTags.get(index);
                String attr = tag.attr("property");
                if (attr != null) {
                    switch (attr) {
                        case "og:type": {
                            // Jsoup's attr returns an empty string when content is absent, so such
                            // a tag sets the field to "".
                            String content = tag.attr("content");
                            openGraphTagData.setType(content);
                            break;
                        }
                        case "og:image": {
                            String content = tag.attr("content");
                            openGraphTagData.setImage(content);
                            break;
                        }
                        case "og:title": {
                            String content = tag.attr("content");
                            openGraphTagData.setTitle(content);
                            break;
                        }
                        case "og:url": {
                            String content = tag.attr("content");
                            openGraphTagData.setUrl(content);
                            break;
                        }
                        case "og:description": {
                            String content = tag.attr("content");
                            openGraphTagData.setDescription(content);
                            break;
                        }
                        case "og:site_name": {
                            String content = tag.attr("content");
                            openGraphTagData.setSiteName(content);
                            break;
                        }
                        default:
                            break;
                    }
                }
                index++;
            }
            return openGraphTagData;
        }
    }
}
