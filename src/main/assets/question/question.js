/*
 * The question pages (local_question_*, local_answer_*). The app hands them the question JSON the
 * server sends (decrypted, UBB-filtered): {qid, type (0 single, 1 multiple), stem (the material,
 * "" when none), question, choices, answer, analysis, useranswer, from}. A tap on an option goes
 * back to the app as a link: sendmessage://selIndex@A (single), sendmessage://selIndex~A~C
 * (multiple), sendmessage://clearIndex (nothing chosen). The app answers with check(...).
 */
var LETTERS = "ABCDEFGHIJ";
var current = null;
var chosen = [];

function parse(text) {
    if (typeof text != "string") return text || {};
    try {
        return JSON.parse(text);
    } catch (e) {
        // the answer pages receive quotes escaped twice
        return JSON.parse(text.replace(/\\'/g, "'"));
    }
}

function el(tag, cls, html) {
    var e = document.createElement(tag);
    if (cls) e.className = cls;
    if (html != null) e.innerHTML = html;
    return e;
}

function letters(a) {
    return String(a || "").replace(/[^A-J]/g, "").split("").filter(function (c) { return c; });
}

function body() {
    var b = document.getElementById("content");
    b.innerHTML = "";
    return b;
}

function renderQuestion(q, into, tappable) {
    var title = q.type == 1 ? "[多选题]" : "[单选题]";
    into.appendChild(el("div", "question", "<span class='kind'>" + title + "</span> " + (q.question || "")));
    var list = el("div", "choices");
    var choices = q.choices || [];
    for (var i = 0; i < choices.length; i++) {
        var c = el("div", "choice", "<span class='letter'>" + LETTERS.charAt(i) + "</span> " + choices[i]);
        c.id = "choice_" + LETTERS.charAt(i);
        if (tappable) c.onclick = (function (l) { return function () { tap(l); }; })(LETTERS.charAt(i));
        list.appendChild(c);
    }
    into.appendChild(list);
}

function tap(l) {
    if (current && current.type == 1) {
        var at = chosen.indexOf(l);
        if (at >= 0) chosen.splice(at, 1); else chosen.push(l);
        chosen.sort();
        mark(chosen);
        location.href = chosen.length ? "sendmessage://selIndex~" + chosen.join("~") : "sendmessage://clearIndex";
    } else {
        chosen = [l];
        mark(chosen);
        location.href = "sendmessage://selIndex@" + l;
    }
}

function mark(sel) {
    for (var i = 0; i < LETTERS.length; i++) {
        var c = document.getElementById("choice_" + LETTERS.charAt(i));
        if (c) c.className = sel.indexOf(LETTERS.charAt(i)) >= 0 ? "choice chosen" : "choice";
    }
}

/* the question alone (its material goes to the stem pane) */
function ajaxquestiononly(text) {
    current = parse(text);
    chosen = [];
    renderQuestion(current, body(), true);
}

/* a question of a real paper, with the answer given before */
function realqueanalyze(text, useranswer) {
    ajaxquestiononly(text);
    check(useranswer);
}

/* the material pane */
function ajaxstem(text) {
    var q = parse(text);
    body().appendChild(el("div", "material", q.stem || ""));
}

/* the app marks the chosen answer: "A", "[A, C]" or "" */
function check(answer) {
    chosen = letters(answer);
    mark(chosen);
}

function renderAnswer(q, showUser) {
    var b = body();
    if (q.stem) b.appendChild(el("div", "material", q.stem));
    renderQuestion(q, b, false);
    var right = letters(q.answer), mine = letters(q.useranswer);
    for (var i = 0; i < LETTERS.length; i++) {
        var c = document.getElementById("choice_" + LETTERS.charAt(i));
        if (!c) continue;
        if (right.indexOf(LETTERS.charAt(i)) >= 0) c.className += " right";
        else if (showUser == 1 && mine.indexOf(LETTERS.charAt(i)) >= 0) c.className += " wrong";
    }
    var info = "正确答案：<b id='answer'>" + right.join("") + "</b>";
    if (showUser == 1)
        info += "　你的答案：<b id='useranswer'>" + (mine.length ? mine.join("") : "未作答") + "</b>";
    b.appendChild(el("div", "result", info));
    b.appendChild(el("div", "analysis", "<b>解析：</b>" + (q.analysis || "")));
}

/* everything in one object */
function ajaxanswertop(text, showUser) {
    renderAnswer(parse(text), showUser);
}

/* question and answer apart */
function ajaxanswer(content, analysis, showUser) {
    var q = parse(content), a = parse(analysis);
    for (var k in a) if (a[k] !== "" || q[k] == null) q[k] = a[k];
    renderAnswer(q, showUser);
}

/* picture taps: the app ignores image: links */
function imgclk(src) {
    location.href = "sendmessage://image:" + src;
}
