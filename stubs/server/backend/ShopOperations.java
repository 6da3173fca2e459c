// Part of the backend stand-in (see Backend): the takeaway shops' operations and the shop owner's. A shop
// is a row of table "shops" (m_shopid, m_storename, m_soldnum, m_introduction, m_starnum, m_storeheadpic,
// m_businesstime, m_shopaddress, m_merchantsphone); an application to open one joins the table in
// m_state "0" (under review) and is not listed until it is opened; once opened, its owner's (m_userid)
// login reply carries its m_shopid. A shop's goods categories are in
// table "classifies" (m_classifyid, m_classifyname, m_shopid), its goods in "goods" and its reviews in
// "evaluations". An uploaded goods item's pictures are kept as files, their paths its picture URLs.
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ShopOperations {
	static final File PICTURES = new File(System.getProperty("java.io.tmpdir"), "ykl-pictures");

	static void install(Backend b) {
		b.on("GET-STORE-LIST", p -> {
			ArrayList<Map<String, Object>> shops = new ArrayList<>();
			for (Map<String, Object> shop : b.table("shops")) {
				if (!"0".equals(shop.get("m_state"))) {
					shops.add(new HashMap<>(shop));
				}
			}
			return shops.isEmpty() ? Backend.error("暂无店铺") : reply("STORELIST", shops);
		});
		b.on("GET-STORE-DETAILINFO", p -> {
			ArrayList<Map<String, Object>> shop = b.select("shops", "m_shopid", p.get("m_shopid"));
			return shop.isEmpty() ? Backend.error("店铺不存在") : reply("STOREDEATIDLINFO", shop);
		});
		b.on("GET-STOREINFO-CLASSIFY", p -> {
			ArrayList<Map<String, Object>> classifies = new ArrayList<>();
			for (Map<String, Object> row : b.select("classifies", "m_shopid", p.get("m_shopid"))) {
				row.put("m_id", row.get("m_classifyid"));
				classifies.add(row);
			}
			return classifies.isEmpty() ? Backend.error("该店铺暂无商品") : reply("STORELISTCLASSIFY", classifies);
		});
		b.on("STOREADD-GETCLASSIFY", p -> reply("CLASSIFYLIST", b.select("classifies", "m_shopid", p.get("m_shopid"))));
		b.on("GET-STOREINFO-GOODSINFO", p -> reply("STOREGOODSINFO", b.select("goods", "m_classifyid", p.get("m_classifyid"))));
		b.on("GET-STOREINFO-AllEVALUATE", p -> {
			ArrayList<Map<String, Object>> evaluations = b.select("evaluations", "m_shopid", p.get("m_shopid"));
			return evaluations.isEmpty() ? Backend.error("暂无评价") : reply("EVALUATEINFO", evaluations);
		});
		b.on("STOREADD-GOODSINFO", p -> {
			Map<String, Object> shop = b.row("shops", "m_shopid", p.get("m_shopid"));
			if (shop == null) {
				return Backend.error("店铺不存在");
			}
			Map<String, Object> goods = new HashMap<>();
			String id = b.newId();
			List<?> pictures = (List<?>) p.get("m_picbyte");
			ArrayList<String> urls = new ArrayList<>();
			try {
				PICTURES.mkdirs();
				for (int i = 0; i < pictures.size(); i++) {
					File file = new File(PICTURES, id + "_" + i + "." + ((List<?>) p.get("m_picjpg")).get(i));
					Files.write(file.toPath(), Base64.getMimeDecoder().decode((String) pictures.get(i)));
					urls.add(file.getPath());
				}
			} catch (IOException e) {
				return Backend.error("图片保存失败");
			}
			goods.put("m_goodsid", id);
			goods.put("m_name", p.get("m_goodsname"));
			goods.put("m_describtion", p.get("m_describtion"));
			goods.put("m_price", p.get("m_price"));
			goods.put("m_marketprice", p.get("m_marketprice"));
			goods.put("m_stocknum", p.get("m_stock"));
			goods.put("m_soldnum", "0");
			goods.put("m_starnum", "0");
			goods.put("m_picturelist", urls.isEmpty() ? "" : urls.get(0));
			goods.put("m_picturedetail", urls);
			goods.put("m_flag", "2");
			goods.put("m_shopid", shop.get("m_shopid"));
			goods.put("m_cumpusid", shop.get("m_cumpusid"));
			goods.put("m_classifyid", p.get("m_classifyid"));
			goods.put("m_classifyname", p.get("m_classifyname"));
			b.table("goods").add(goods);
			return Backend.ok();
		});
		b.onUser("SUBMIT-MYOPENSTORE", (user, p) -> {
			Map<String, Object> shop = new HashMap<>();
			shop.put("m_shopid", b.newId());
			shop.put("m_state", "0");
			shop.put("m_userid", user.get("m_userid"));
			shop.put("m_linkname", p.get("m_linkname"));
			shop.put("m_merchantsphone", p.get("m_phone"));
			shop.put("m_storename", p.get("m_storename"));
			shop.put("m_introduction", p.get("m_instruction"));
			shop.put("m_shopaddress", p.get("m_address"));
			shop.put("m_identity", p.get("m_identity"));
			shop.put("m_licence", p.get("m_inputbyte"));
			b.table("shops").add(shop);
			return Backend.ok();
		});
	}

	private static Map<String, Object> reply(String key, Object value) {
		Map<String, Object> reply = Backend.ok();
		reply.put(key, value);
		return reply;
	}
}
