// Seeds a fresh database through the REST API with the master key: class schemas with their
// permissions and deterministic rows generated from word lists.
// Full-text search on PostgreSQL matches whole tokens only, so the search keywords stand in the
// content as space-delimited words.
const port = process.env.PARSE_PORT || 1337;
const serverURL = process.env.PARSE_SERVER_URL || `http://127.0.0.1:${port}/parse`;
const imgURL = serverURL.replace(/\/parse\/?$/, '/img');
const headers = {
    'X-Parse-Application-Id': process.env.PARSE_APP_ID || 'composition',
    'X-Parse-Master-Key': process.env.PARSE_MASTER_KEY || 'composition-master-key',
    'Content-Type': 'application/json',
};

const CATEGORIES = {
    '记叙文': ['写人', '记事', '写景'],
    '议论文': ['立论', '驳论', '读后感'],
    '说明文': ['状物', '科普', '介绍'],
    '应用文': ['书信', '日记', '演讲稿'],
};
const GRADES = {
    '小学': ['一年级', '二年级', '三年级', '四年级', '五年级', '六年级'],
    '初中': ['初一', '初二', '初三'],
    '高中': ['高一', '高二', '高三'],
};
// keyword -> composition i (1..660) holds it when i % step == 0; finds floor(660 / step) rows.
const KEYWORDS = { '春天': 5, '老师': 7, '家乡': 33, '友谊': 30, '大海': 66, '梦想': 200 };
const BANNERS = [['春天来了', '春天'], ['珍贵的友谊', '友谊'], ['放飞梦想', '梦想']];
const TOPICS = ['我的妈妈', '难忘的一天', '美丽的校园', '一次春游', '我的好朋友', '雨后的公园',
    '读书的乐趣', '我学会了骑车', '秋天的果园', '一件小事', '家里的小猫'];
const OPENINGS = ['清晨的阳光照进窗户', '放学的铃声响了', '周末的早上很安静', '窗外下着小雨'];
const MIDDLES = ['我们一起走过小路', '大家笑得很开心', '我心里暖暖的', '风吹过树梢沙沙作响', '我认真地想了想'];
const ENDINGS = ['这件事让我明白了很多道理', '我会永远记住这一天', '生活处处都有美好'];
const COUNT = 660;

function acl(publicOps) {
    const clp = { protectedFields: { '*': [] } };
    for (const op of ['find', 'get', 'count', 'create', 'update', 'delete', 'addField']) {
        clp[op] = publicOps.includes(op) ? { '*': true } : {};
    }
    return clp;
}
const READ = acl(['find', 'get', 'count']);
const SCHEMAS = {
    Banner: [READ, { title: 'String', coverUrl: 'String', keyword: 'String' }],
    Category: [READ, { name: 'String', icon: 'String' }],
    SubCategory: [READ, { name: 'String', category: 'Category' }],
    Grade: [READ, { name: 'String', levels: 'Array' }],
    Composition: [READ, { srcId: 'Number', title: 'String', time: 'Number', tags: 'Array',
        content: 'Array', highlights: 'Array', comment: 'String' }],
    Config: [READ, { channel: 'String', versionCode: 'Number', showAd: 'Boolean' }],
    Review: [acl(['create']), { content: 'String', contact: 'String' }],
};

async function call(method, path, body) {
    const res = await fetch(serverURL + path, { method, headers, body: JSON.stringify(body) });
    const json = await res.json();
    if (!res.ok) throw new Error(`${method} ${path}: ${res.status} ${JSON.stringify(json)}`);
    return json;
}

// Creates the rows, `size` per batch request (a batch runs its requests at once, so only size 1
// keeps the rows in table order; start.sh sorts the compositions by srcId); returns their objectIds.
async function insert(className, rows, size = 1) {
    const ids = [];
    for (let i = 0; i < rows.length; i += size) {
        const requests = rows.slice(i, i + size).map((body) =>
            ({ method: 'POST', path: `/parse/classes/${className}`, body }));
        for (const r of await call('POST', '/batch', { requests })) {
            if (!r.success) throw new Error(`${className}: ${JSON.stringify(r.error)}`);
            ids.push(r.success.objectId);
        }
    }
    return ids;
}

function composition(i) {
    const subs = Object.values(CATEGORIES).flat();
    const levels = Object.values(GRADES).flat();
    const sub = subs[(i - 1) % subs.length];
    const level = levels[(i - 1 + Math.floor((i - 1) / levels.length)) % levels.length];
    const words = Object.keys(KEYWORDS).filter((k) => i % KEYWORDS[k] === 0);
    const topic = TOPICS[i % TOPICS.length];
    const content = [
        `${OPENINGS[i % OPENINGS.length]}，今天我想写一写${topic}。`,
        `${MIDDLES[i % MIDDLES.length]}` + (words.length ? `，我想起了 ${words.join(' ')} 。` : '。'),
    ];
    if (i % 3 !== 0) content.push(`${ENDINGS[i % ENDINGS.length]}。`);
    return {
        srcId: i,
        title: `${topic}（${i}）`,
        time: Date.UTC(2018, 0, 1) + i * 86400000,
        tags: [sub, level],
        content,
        highlights: [content[0]],
        comment: `一篇${level}的${sub}习作，条理清楚。`,
    };
}

async function main() {
    const started = Date.now();
    for (const [name, [classLevelPermissions, types]] of Object.entries(SCHEMAS)) {
        const fields = {};
        for (const [field, type] of Object.entries(types)) {
            fields[field] = type in SCHEMAS ? { type: 'Pointer', targetClass: type } : { type };
        }
        await call('POST', `/schemas/${name}`, { className: name, fields, classLevelPermissions });
    }

    await insert('Banner', BANNERS.map(([title, keyword], n) =>
        ({ title, keyword, coverUrl: `${imgURL}/banner${n + 1}.png` })));
    const names = Object.keys(CATEGORIES);
    const categoryIds = await insert('Category', names.map((name, n) =>
        ({ name, icon: `${imgURL}/category${n + 1}.png` })));
    await insert('SubCategory', names.flatMap((name, n) => CATEGORIES[name].map((sub) =>
        ({ name: sub, category: { __type: 'Pointer', className: 'Category', objectId: categoryIds[n] } }))));
    await insert('Grade', Object.entries(GRADES).map(([name, levels]) => ({ name, levels })));
    await insert('Config', [{ channel: 'official', versionCode: 1, showAd: true }]);

    const all = Array.from({ length: COUNT }, (_, n) => composition(n + 1));
    await insert('Composition', all, 50);
    console.log(`seeded ${COUNT} compositions and the rest in ${Date.now() - started} ms`);
}

main().catch((e) => {
    console.error(e.message);
    process.exit(1);
});
