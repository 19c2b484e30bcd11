/*
 * Holds SDK settings for the whole process: string key/value pairs read from an XML asset or put
 * directly, plus a response handler, a response callback, a parameter filter and an enabled flag
 * that callers set. loadConfig opens config/<name>.xml from assets and parses it into the shared
 * instance. Only the child elements of the first item element are stored, with each child's tag
 * name as key and its text as value. Later loads and putConfig overwrite keys of the same name but
 * never clear old ones.
 */
package com.pd.sdk;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlConfigManager {
    private static final String TAG = "ConfigureManager";

    private static XmlConfigManager instance;
    private Map<String, String> configMap = new HashMap<String, String>();
    private DocumentBuilder documentBuilder;
    private HttpCommonResponseHandler httpResponseHandler;
    private HttpResponseCallback responseCallback;
    private ParamFilter paramFilter;
    private boolean enabled;

    /**
     * Creates the instance on first call, without locking.
     */
    public static XmlConfigManager getInstance() {
        if (instance == null) {
            instance = new XmlConfigManager();
        }
        return instance;
    }

    /**
     * A name that StringUtils.isEmpty reports as empty falls back to "config". Every failure is
     * swallowed: a missing asset leaves in null, parsing null then throws and is ignored, and the
     * map keeps what it held. Parsing always goes to the shared instance.
     */
    public void loadConfig(AssetManager assetManager, String configFileName) {
        String configFile = StringUtils.isEmpty(configFileName) ? "config": configFileName;
        configFile = "config/"+configFile+".xml";
        InputStream in = null;
        try {
            in = assetManager.open(configFile);
        } catch (IOException e) {}
        try {
            getInstance().parseConfig(in);
        } catch (Exception e) {}
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {}
    }

    /**
     * Builds the parser once and reuses it, with external entities switched off where the factory
     * supports that. If creation fails, null is returned and the next call tries again.
     */
    public DocumentBuilder getDocumentBuilder() {
        if (documentBuilder == null) {
            // 创建 DocumentBuilderFactory 对象
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // 禁止解析外部实体
            try {
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // 解析器不支持这些特性时保持默认设置
            }
            try {
                // 使用 DocumentBuilderFactory 对象创建 DocumentBuilder 对象
                documentBuilder = documentBuilderFactory.newDocumentBuilder();
            } catch (ParserConfigurationException e) {
                e.getMessage();
            }
        }

        return documentBuilder;
    }

    public HttpCommonResponseHandler getHttpResponseHandler() {
        return httpResponseHandler;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public HttpResponseCallback getResponseCallback(){
        return responseCallback;
    }

    public ParamFilter getParamFilter(){
        return paramFilter;
    }

    public String getConfig(String key){
        return configMap.get(key);
    }

    public void loadDefaultConfig(AssetManager assetManager)
    {
        loadConfig(assetManager, "config");
    }

    public void parseConfig(InputStream inputStream) throws Exception {
        // 通过 DocumentBuilder 解析输入流, 以获取 Document 对象
        Document document = getDocumentBuilder().parse(inputStream);

        // 获得 Document 的 Root Element
        Element rootElement = document.getDocumentElement();

        // 获得 Root Element 中的 item 标签
        NodeList itemlist = rootElement.getElementsByTagName("item");
        // A document with no item element leaves the map unchanged.
        if (null == itemlist || itemlist.getLength() == 0) {
            return;
        }
        // 取第一个 item 元素
        Element item = (Element) itemlist.item(0);

        // 将第一个 item 下的各子元素按名称和文本存入配置
        NodeList childNodes = item.getChildNodes();
        for (int j = 0; j < childNodes.getLength(); j++) {
            Node node = childNodes.item(j);
            // Only element children count, so whitespace text and comments between them are
            // skipped; getTextContent joins all nested text, so a nested child becomes one
            // combined value.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String name = node.getNodeName();
                String value = node.getTextContent();
                configMap.put(name, value);
            }
        }
    }

    public void setHttpResponseHandler(HttpCommonResponseHandler responseHandler) {
        this.httpResponseHandler = responseHandler;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setResponseCallback(HttpResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public void setParamFilter(ParamFilter paramFilter) {
        this.paramFilter = paramFilter;
    }

    /**
     * Overwrites any value parsed from XML under the same key, and a later load can overwrite it
     * in turn.
     */
    public void putConfig(String key, String value) {
        configMap.put(key, value);
    }
}
