/*
 * Holds product definitions read from the asset drateno_payinfo.xml as DOM elements keyed by
 * productId, and converts them on request into ProductData objects. loadProductList must run first
 * to fill the map; until then lookups return null and the list methods return empty lists.
 * updateProduct writes a ProductData's fields back into the stored element as string attributes,
 * so later conversions see the new values. The map lives in one lazily created shared instance.
 */
package com.drateno.android.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.constants.ProductData;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.constants.SkuType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Yodo1ProductFactory {
    private static Yodo1ProductFactory instance;
    /**
     * Keys are productId attribute values. A later product element with the same productId
     * replaces an earlier one.
     */
    private final Map<String, Element> productElements;
    
    private Yodo1ProductFactory() {
        this.productElements = new HashMap<String, Element>();
    }
    
    /**
     * The first call creates the instance; there is no locking around the null check.
     */
    public static Yodo1ProductFactory getInstance() {
        if (Yodo1ProductFactory.instance == null) {
            Yodo1ProductFactory.instance = new Yodo1ProductFactory();
        }
        return Yodo1ProductFactory.instance;
    }
    
    /**
     * Returns null for an id that is not loaded. An absent or empty price or coin leaves 0.0 or 0
     * in the result.
     */
    public ProductData getProductData(final String productId) {
        if (this.productElements.get(productId) == null) {
            return null;
        }
        final Element element = this.productElements.get(productId);
        final String productName = element.getAttribute("productName");
        final String productDesc = element.getAttribute("productDesc");
        final String price = element.getAttribute("productPrice");
        final String repeated = element.getAttribute("isRepeated");
        final String currency = element.getAttribute("currency");
        final String coin = element.getAttribute("coin");
        int coinCount = 0;
        double productPrice = 0.0;
        // A non-numeric price or coin, such as "1,99", is logged with the product id and rethrown
        // as IllegalArgumentException.
        try {
        	if (!TextUtils.isEmpty(price)) {
                productPrice = Double.parseDouble(price);
            }
        	if (!TextUtils.isEmpty(coin)) {
                coinCount = Integer.parseInt(coin);
            }
        }
        catch (Exception e) {
            YLog.e("Yodo1ProductFactory\uff0c\u8ba1\u8d39\u70b9\u9519\u8bef" + ":productId:" + productId, e);
            throw new IllegalArgumentException("NumberType Error.");
        }
        final ProductData productData = new ProductData(productId);
        productData.setProductName(productName);
        productData.setProductPrice(productPrice);
        productData.setProductDesc(productDesc);
        productData.setCoin(coinCount);
        productData.setCurrency(currency);
        // "true" maps to Consumables and "false" to NonConsumables; any other text is parsed as an
        // integer, so "2" stores 2. Text like "yes" throws NumberFormatException from outside the
        // try, so it is not logged. When the attribute is empty, setIsRepeated is not called.
        if (!TextUtils.isEmpty(repeated)) {
            if (repeated.equals("true")) {
            	productData.setIsRepeated(SkuType.Consumables.val());
            }
            else if (repeated.equals("false")) {
            	productData.setIsRepeated(SkuType.NonConsumables.val());
            }
            else {
            	productData.setIsRepeated(Integer.parseInt(repeated));
            }
        }
        return productData;
    }
    
    /**
     * Applies the same conversion as getProductData to every stored element, taking productId from
     * the element's attribute. Order follows HashMap iteration, not the XML order. One bad number
     * aborts the whole list with IllegalArgumentException.
     */
    public List<ProductData> getAllProductData() {
        final List<ProductData> list = new ArrayList<ProductData>();
        final Iterator<Element> iterator = this.productElements.values().iterator();
        while (iterator.hasNext()) {
            final Element element = iterator.next();
            final String productId = element.getAttribute("productId");
            final String productName = element.getAttribute("productName");
            final String productDesc = element.getAttribute("productDesc");
            final String price = element.getAttribute("productPrice");
            final String repeated = element.getAttribute("isRepeated");
            final String currency = element.getAttribute("currency");
            final String coin = element.getAttribute("coin");
            int coinCount = 0;
            double productPrice = 0.0;
            try {
            	if (!TextUtils.isEmpty(coin)) {
                    coinCount = Integer.parseInt(coin);
                }
            	if (!TextUtils.isEmpty(price)) {
                    productPrice = Double.parseDouble(price);
                }
            }
            catch (Exception e) {
                YLog.e("Yodo1ProductFactory\uff0c\u8ba1\u8d39\u70b9\u9519\u8bef" + ":productId:" + productId, e);
                throw new IllegalArgumentException("NumberType Error.");
            }
            final ProductData productData = new ProductData(productId);
            productData.setProductName(productName);
            productData.setProductPrice(productPrice);
            productData.setProductDesc(productDesc);
            productData.setCoin(coinCount);
            productData.setCurrency(currency);
            if (!TextUtils.isEmpty(repeated)) {
                if (repeated.equals("true")) {
                	productData.setIsRepeated(SkuType.Consumables.val());
                }
                else if (repeated.equals("false")) {
                	productData.setIsRepeated(SkuType.NonConsumables.val());
                }
                else {
                	productData.setIsRepeated(Integer.parseInt(repeated));
                }
            }
            list.add(productData);
        }
        return list;
    }
    
    public void loadProductList(final Context context) throws Exception {
        // open throws an IOException when the asset cannot be read, and it propagates to the
        // caller.
        final InputStream open = context.getAssets().open("drateno_payinfo.xml");
        if (open != null) {
            // Collects every descendant of the root element named product, at any depth.
            final NodeList elementsByTagName = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(open).getDocumentElement().getElementsByTagName("product");
            for (int i = 0; i < elementsByTagName.getLength(); ++i) {
                // Node type 1 is the DOM element node type, so other node kinds are skipped.
                if (elementsByTagName.item(i).getNodeType() == 1) {
                    final Element element = (Element)elementsByTagName.item(i);
                    final String attribute = element.getAttribute("productId");
                    // Repeated calls add to the same map without clearing it, so ids dropped from
                    // the file stay loaded.
                    this.productElements.put(attribute, element);
                }
            }
        }
        else {
            YLog.e("Yodo1Payment, \u9519\u8bef, \u89e3\u6790\u5546\u54c1\u5217\u8868\u5931\u8d25. \u8bf7\u786e\u8ba4assets\u662f\u5426\u5b58\u5728yodo1_payinfo.xml, \u5e76\u786e\u4fdd\u683c\u5f0f\u6b63\u786e");
            throw new Exception();
        }
        YLog.e("Yodo1Payment, \u89e3\u6790\u5546\u54c1\u5217\u8868\u6210\u529f,\u5171:" + this.productElements.size());
    }
    
    /**
     * Only products that are already loaded are updated; an unknown id is logged and ignored.
     */
    public void updateProduct(final ProductData data) {
        final String productId = data.getProductId();
        if (this.productElements.get(productId) == null) {
            YLog.e("Yodo1Payment, \u9519\u8bef, \u67e5\u8be2\u5230\u8be5\u5546\u54c1\u4fe1\u606f\u4e0d\u5b58\u5728");
            return;
        }
        final String productName = data.getProductName();
        final String productDesc = data.getProductDesc();
        // Numbers are stored through String.valueOf, so a price of 0.99 becomes "0.99" and a coin
        // of 100 becomes "100", which getProductData parses back.
        final String price = String.valueOf(data.getProductPrice());
        final String repeated = String.valueOf(data.isRepeated());
        final String currency = data.getCurrency();
        final String coin = String.valueOf(data.getCoin());
        final String channelFid = data.getChannelFid();
        final String payChannelCode = Yodo1Builder.getInstance().getChannelCode();
        final Element productElement = this.getProductElement(productId);
        productElement.setAttribute("productName", productName);
        productElement.setAttribute("productDesc", productDesc);
        productElement.setAttribute("productPrice", price);
        productElement.setAttribute("isRepeated", repeated);
        productElement.setAttribute("currency", currency);
        productElement.setAttribute("coin", coin);
        // The attribute name is "fid" followed by the builder's channel code, so a code "X" gives
        // "fidX". The conversion methods here do not read it.
        productElement.setAttribute("fid" + payChannelCode, channelFid);
        // The element was already changed in place by setAttribute, so this put stores the same
        // object again.
        this.productElements.put(productId, productElement);
    }
    
    public Element getProductElement(final String key) {
        return this.productElements.get(key);
    }
    
    /**
     * The list is new, but its elements are the stored ones, so changing them changes what later
     * conversions return.
     */
    public List<Element> getAllProduct() {
        final List<Element> list = new ArrayList<Element>();
        final Iterator<Map.Entry<String, Element>> iterator = this.productElements.entrySet().iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next().getValue());
        }
        return list;
    }
}
