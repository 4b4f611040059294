// 列出页面data-keys中各key在"config"缓存里的值(由启动本页的Activity保存)
document.addEventListener("deviceready", function () {
    var keys = document.body.getAttribute("data-keys");
    cordova.exec(function (result) {
        var list = document.getElementById("config");
        keys.split(",").forEach(function (key) {
            var item = document.createElement("li");
            item.textContent = key + ": " + result[key];
            list.appendChild(item);
        });
    }, null, "CachePlugin", "readAllString", ["config", keys]);
}, false);
