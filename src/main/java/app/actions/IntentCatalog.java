/*
 * Builds a fixed table that maps user wording to groups of assistant tool names. Each of the eight
 * ToolCategory entries takes a list of tool identifiers, a list of regular-expression strings and
 * a short category label. The categories cover compression, subscription, outputs, storage,
 * features, app_guide, history and settings. The patterns overlap heavily, so one message can
 * match several categories: "how much space is left" hits the storage pattern for "how much space"
 * and also the subscription pattern "\\bhow\\s+much\\b". The same tool can also appear under more
 * than one label: app_describe_ui is listed for both app_guide and settings.
 */
package app.actions;

import app.assistant.config.ScreenConfigHelpers;
import java.util.List;

/**
 * Declared abstract and holding only a static field, so it works as a namespace; intents is built
 * once, when the class is first initialized, and the reference can never be reassigned.
 */
public abstract class IntentCatalog {

    /**
     * The category order here is the order of the list. Patterns are Java string literals, so each
     * regex backslash is doubled: "\\b" means a word boundary, while a single "\b" would be a
     * backspace character and would not match as intended. All patterns are written in lower case,
     * so whether "Compress" matches "\\bcompress\\w*\\b" depends on how callers compile the
     * patterns or normalise the input. Example: "shrink to 720p for whatsapp" matches compression
     * through "\\bshrink\\w*\\b", "\\b\\d{3,4}\\s?p\\b" on "720p", and the whatsapp pattern.
     */
    public static final List<ToolCategory> intents = ScreenConfigHelpers.listOf(
            // COMPRESSION
            new ToolCategory(
                    ScreenConfigHelpers.listOf(
                            "compression_validate_and_propose", "compression_compress_video", "compression_cancel_compression",
                            "compression_get_options_info", "compression_get_job_status",
                            "compression_play_output", "compression_compare_with_original", "compression_delete_output", "compression_delete_original"
                    ),
                    ScreenConfigHelpers.listOf(
                            // Core actions and words that imply compression/output
                            "\\bcompress\\w*\\b", "\\bshrink\\w*\\b", "\\b(reduce|reducing|reduces|reduction)\\b",
                            "\\b(encode|encoding|encoder|transcod\\w*)\\b",
                            "\\b(make|get|need)\\s+(it|this|my\\s+video|the\\s+video|the\\s+file)\\s+(smaller|tiny|small)\\b",
                            // Generic compression requests and related verbs/phrases
                            "\\bcompress\\s+(this|the|my|a|an)\\b", "\\b(downscal|upscal|rescal)\\w*\\b",
                            "\\b(smaller|tiny|petite|mini)\\b", "\\bmake .*(smaller|tiny|small)\\b",
                            // Size / storage
                            "\\b(file\\s+)?size\\b", "\\b(low|reduce|smaller)\\s+(quality|size|bitrate)\\b",
                            "\\bunder\\s+\\d+\\s*(mb|gb|kb)\\b", "\\bfit\\s+(in|to|under)\\s+(\\d+|size)\\b",
                            "\\bfit\\s+to\\s+size\\b", "\\bmax(?:imum)?\\s+\\d+\\s*(mb|gb)\\b",
                            // Formats
                            "\\bvideos?\\b", "\\bmp(4|eg)\\b", "\\b(mov|mkv|webm|avi|wmv|flv|m4v)\\b",
                            "\\b(h\\.?\\s?26[45]|hevc|avc|x26[45])\\b", "\\bcodecs?\\b",                            "\\bformats?\\b", "\\b(convert|change)\\s+(to|into|the)\\s+(mp4|mov|mkv|webm|avi|format)\\b",
                            "\\b(change|convert)\\s+(the\\s+)?format\\b", "\\bencode\\s+(to|as)\\b",
                            // Resolution / bitrate / fps / crf
                            "\\b\\d{3,4}\\s?p\\b", "\\b[48]k\\b", "\\bresolution\\b", "\\bbitrate\\b",
                            "\\b(frame[\\s\\-]?rate|fps)\\b", "\\bcrf\\b", "\\bquality(\\s+factor)?\\b",
                            // Audio / muting / metadata / subtitles
                            "\\b(mute|muted|muting|silent|silence)\\b", "\\bstrip\\s+(the\\s+)?(audio|sound|metadata|subtitle)\\w*\\b",
                            "\\b(drop|skip|remove)\\s+(the\\s+)?audio\\b", "\\bkeep\\s+(the\\s+)?audio\\b",
                            "\\bsubtitles?\\b", "\\bmetadata\\b", "\\bhardware\\s+accel\\w*\\b", "\\b(low|medium|high|large|small)\\s+(file|quality)\\b",
                            // Compression options/settings/defaults
                            "\\bcompression\\s+(options|settings|profile|preset)\\b", "\\bdefaults?\\b", "\\buse\\s+defaults?\\b", "\\bjust\\s+(compress|do\\s+it|shrink)\\b",
                            // Email/messaging targets/goals
                            "\\b(whatsapp|gmail|discord|telegram|outlook|hotmail|yahoo|aol)\\b", "\\b(send|share|upload)\\s+(to|on|via)\\s+(whatsapp|gmail|discord|telegram|email|message)\\b",
                            "\\bemail\\s+(this|the|a|me)\\s+(video|file)\\b", "\\bfor\\s+(an?\\s+)?(email|whatsapp|gmail|discord|sharing|sending)\\b", "\\b(too|to)\\s+big\\s+(for|to)\\s+(email|whatsapp|share|send)\\b",
                            // Cancel
                            "\\bcancel(ling|led)?\\s+(the\\s+)?(compress\\w*|job|encod\\w*|video|task)\\b",
                            "\\bstop\\s+(the\\s+)?(compress\\w*|job|encod\\w*|video)\\b",
                            "\\babort\\s+(the\\s+)?(compress\\w*|job|encod\\w*|video)\\b",
                            // Speeds/profiles
                            "\\b(slow|fast|normal)\\s+(compress|encod)\\w*\\b",
                            // Start / run / validate
                            "\\bproposed?\\s+plan\\b", "\\b(start|begin|run)\\s+(the\\s+)?(compress\\w*|encoding)\\b",
                            // Play/preview/compare/delete
                            "\\b(play|watch|preview|open)\\s+(the\\s+)?(compressed|output|result|video|file)\\b",
                            "\\b(compare|difference)\\b[^.?!]{0,30}\\b(compressed|output|result|original|source|video|file)\\b",
                            "\\b(before[\\s\\-]?after|side[\\s\\-]?by[\\s\\-]?side)\\b",
                            "\\b(delete|remove|discard|trash)\\s+(the\\s+)?(compressed|output|original|source|file|video)\\b",
                            // Job status/progress
                            "\\b(job|compression|encoding|batch)\\s+(status|progress)\\b",
                            "\\b(status|progress)\\s+of\\s+(the\\s+)?(job|compression|encoding|batch|file)\\b",
                            "\\b(how('?s| is)\\s+it\\s+going|done\\s+yet|finished\\s+yet|still\\s+(running|going|compress\\w*))\\b"
                    ),
                    "compression"
            ),

            // SUBSCRIPTION (paywall / plans / billing)
            new ToolCategory(
                    ScreenConfigHelpers.listOf("app_get_subscription_status", "app_open_purchase_screen"),
                    ScreenConfigHelpers.listOf(
                            "\\bsubscri\\w*\\b", "\\bmember(ship)?\\b", "\\bpremium\\b", "\\b(pro|paid)\\s+(version|plan|tier|user|account)\\b",
                            "\\bfree\\s+(version|tier|plan|user)\\b", "\\b(monthly|yearly|annual|weekly|lifetime)\\s+(plan|subscription|fee|payment|sub)\\b",
                            "\\bunlock\\s+(premium|features?|pro|paid|everything)\\b", "\\bgo\\s+pro\\b", "\\bupgrad\\w*\\b",
                            "\\b(buy|purchas)\\w*\\b", "\\bpaywall\\b", "\\bcheckout\\b",
                            "\\bpay\\s+(for|to|monthly|yearly|once)\\b", "\\b(activat|deactivat)\\w*\\s+(subscription|premium|account|membership)\\b",
                            "\\b(free\\s+)?trial\\b", "\\bexpir\\w*\\b",
                            // Billing / payments / plans
                            "\\bbilling\\b", "\\bpayments?\\b", "\\binvoice\\w*\\b", "\\bplans?\\b", "\\btiers?\\b",
                            // Recurring/cancellation/refund
                            "\\brenew\\w*\\b", "\\bauto[\\s\\-]?(renew|debit|charge|pay)\\w*\\b", "\\bcancel\\s+(my\\s+)?(subscription|premium|trial|membership|plan|auto[\\s\\-]?renew)\\b",
                            "\\brefund\\w*\\b", "\\bchargeback\\b",
                            // Payment methods/platforms
                            "\\b(credit|debit)\\s+card\\b", "\\b(stripe|paypal|apple\\s+pay|google\\s+pay|app\\s+store)\\b",
                            "\\bin[\\s\\-]?app[\\s\\-]?purchase\\b", "\\biap\\b", "\\bgift\\s+(card|code|subscription)\\b", "\\bvouch\\w*\\b",
                            // Price/cost/discounts
                            "\\b(coupon|promo|discount)\\w*\\b", "\\bhow\\s+much\\b", "\\bcosts?\\b", "\\bprice\\w*\\b",
                            "\\baffordable\\b", "\\bcheap\\w*\\b", "\\bsave\\s+money\\b", "\\bdeal\\w*\\b", "\\bsale\\b",
                            // Common query phrasings
                            "\\b(check|see|view|show|tell\\s+me)\\s+(my\\s+)?(subscription|membership|premium|account)\\s+(status|plan|tier)?\\b",
                            "\\bam\\s+i\\s+(subscribed|premium|paying|paid)\\b",
                            "\\b(my|do\\s+i\\s+have)\\s+(subscription|premium|membership|account)\\b",
                            "\\brestore\\s+(purchase|subscription)s?\\b"
                    ),
                    "subscription"
            ),

            // OUTPUTS / HISTORY
            new ToolCategory(
                    ScreenConfigHelpers.listOf("app_get_output_info", "app_get_recent_jobs", "app_open_output_directory"),
                    ScreenConfigHelpers.listOf(
                            "\\boutputs?\\b", "\\bresults?\\b", "\\bhistory\\b", "\\b(my|recent|past|previous|last|earlier)\\s+(job|compress\\w*|video|file|conversion|output)s?\\b",
                            "\\b(saved|completed|finished|done)\\s+(file|video|job|output|conversion)s?\\b",
                            // Location/directory queries
                            "\\b(folder|director|dir)\\w*\\b", "\\b(my|the)\\s+(compressed|saved|output|finished|previous)\\s+(file|video|history|job|result)s?\\b",
                            "\\bwhere(\\'s|\\s+(is|are|did|do\\s+i))\\s+(my|the|it)\\b", "\\bwhere\\s+can\\s+i\\s+find\\b",
                            "\\b(saved|stored|put|located)\\s+(here|where|to)\\b", "\\b(go\\s+to|access|open)\\s+(my|the)\\s+(output|file|folder|saved|director\\w*)\\b",
                            "\\bopen\\s+(the\\s+)?(folder|director\\w*|output|file|location|saved)\\b",
                            // Sharing / reuse
                            "\\bre[\\s\\-]?download\\b", "\\bdownload\\s+(it\\s+)?(again|previously|past)\\b", "\\bshare\\s+(my|the|it)\\s+(previous|past|saved|file|video|again)\\b",
                            // Result/status checks
                            "\\bdid\\s+my\\s+.*\\s+(finish|complete|done|fail|save|succeed)\\b", "\\bjob\\s+status\\b",
                            "\\b(check|see|view|show|find)\\s+(my|the|recent)\\s+(job|file|compress\\w*|output|history|result)s?\\b",
                            "\\bfind\\s+(my|the|where)\\b",
                            // Common references
                            "\\b(view|see|list)\\s+(my|the|all|recent)\\s+(file|video|output|result)s?\\b", "\\ball\\s+(my|the)\\s+(file|video|output|result|job)s?\\b",
                            "\\blast\\s+(few|several|3|5|10)\\s+(file|video|job|compress\\w*)s?\\b"
                    ),
                    "outputs"
            ),

            // STORAGE
            new ToolCategory(
                    ScreenConfigHelpers.listOf("app_get_storage_info"),
                    ScreenConfigHelpers.listOf(
                            "\\bstorage\\b", "\\b(free\\s+)?space\\b", "\\bdisk\\b", "\\bcapacity\\b", "\\bmemory\\b",
                            // Error phrasings
                            "\\b(no|low|out\\s+of|insufficient|not\\s+enough)\\s+(space|storage|memory|room)\\b",
                            "\\b(running\\s+out|low\\s+on|need\\s+more)\\s+(space|storage|memory|room)\\b",
                            "\\b(device|phone|iphone|ipad|my)\\s+(storage|space|memory|disk)\\b",
                            // Sizes/queries
                            "\\b\\d+\\s*(gb|mb|tb|kb)\\s*(free|left|available|remaining|used|of)\\b",
                            "\\bhow\\s+much\\s+(space|storage|room|memory|disk)\\b",
                            "\\b(available|remaining|left)\\s+(space|storage|memory|room)\\b",
                            "\\bfull\\s+(storage|memory|disk|phone)\\b",
                            "\\b(check|see|view|show)\\s+(my\\s+)?(storage|space|memory|disk|capacity)\\b",
                            "\\b(taking\\s+up|using)\\s+(too\\s+much\\s+)?(space|storage|memory)\\b",
                            "\\bclear\\s+(some\\s+)?(space|storage|memory|room)\\b", "\\bfree\\s+up\\s+(some\\s+)?(space|storage|memory)\\b"
                    ),
                    "storage"
            ),

            // APP FEATURES / CAPABILITIES / NON-COMPRESSION TOOLS
            new ToolCategory(
                    ScreenConfigHelpers.listOf("app_get_features"),
                    ScreenConfigHelpers.listOf(
                            "\\bfeatures?\\b", "\\bcapabilit(y|ies)\\b", "\\bcapable\\s+of\\b", "\\bwhat\\s+(can|do|does)\\s+(it|you|this\\s+app|the\\s+app|this)\\b",
                            "\\bwhat\\s+(else|other)\\s+(can|do|does)\\b", "\\bwhat\\s+(this\\s+)?app\\s+(can|do|does|offer)\\w*\\b",
                            "\\b(app|application)\\s+features?\\b", "\\bother\\s+(thing|feature|tool|capab|funct|option)\\w*\\b", "\\b(everything|all|more|extra|additional)\\s+(features?|tools?|things?|options?)\\b",
                            // Available/list/show
                            "\\bavailable\\s+(features?|tools?|options?)\\b", "\\b(show|list|tell|give)\\s+(me\\s+)?(features?|capabilit\\w*|what|all)\\b",
                            // Specific queries/tools (e.g., noise, music removal, etc.)
                            "\\bis\\s+there\\s+(an?\\s+)?(option|way|feature|tool|function)\\b", "\\b(can|does|will)\\s+(it|the\\s+app|you)\\s+(remove|merge|edit|trim|clean|convert|reduce|extract)\\b",
                            "\\bbeyond\\s+(compress|video\\s+compress)\\w*\\b", "\\bnoise\\b", "\\bdenois\\w*\\b",
                            "\\b(reduc|remov|kill|cancel|suppress|clean)\\w*\\s+(the\\s+|some\\s+)?(noise|background|hum|hiss|wind|static)\\b",
                            "\\b(background|ambient|wind|static|room|fan)\\s+(noise|sound|hum)\\b",
                            "\\b(noise|sound|hum|hiss)\\s+(reduc|remov|cancel|suppress|gate)\\w*\\b",
                            "\\bclean(\\s+up)?\\s+(the\\s+)?(audio|sound|track)\\b", "\\bclear\\s+(the\\s+)?(audio|sound|background)\\b",
                            "\\bnoise\\s+reduction\\b",
                            "\\b(music|song|track|vocal|instrument|bgm)\\s+remov\\w*\\b", "\\b(remov|extract|isolate|separat)\\w*\\s+(the\\s+|some\\s+|background\\s+)?(music|song|vocal|voice|instrumental|bgm)\\b",
                            "\\b(no|without|minus)\\s+(music|vocal|instrument)\\b", "\\bkaraoke\\b", "\\b(a|ac)cappella\\b",
                            "\\bstems?\\b",
                            "\\b(split|separate)\\s+(vocal|instrument|music|audio)\\b",
                            "\\b(merge|combine|join|stitch|concat\\w*|append)\\s+(the\\s+)?(video|clip|file)s?\\b",  // "merge videos"
                            "\\b(video|clip|file)s?\\s+(merge|join|combine)\\w*\\b",
                            "\\bput\\s+(the\\s+)?(videos|clips|files)\\s+together\\b",
                            "\\b(make|create)\\s+(a|one)\\s+(video|clip)\\s+(from|out\\s+of)\\b",  // "create single clip from several"
                            // Other media tools
                            "\\b(photo|image|picture|pic)s?\\s+(compress|edit|optimi[sz]|shrink|reduc)\\w*\\b", "\\b(compress|shrink|reduc)\\w*\\s+(my\\s+|a\\s+|the\\s+)?(photo|image|picture|pic)s?\\b",
                            "\\bnoise\\s+(reduc|remov|cancel)\\w*\\b", "\\bmusic\\s+remov\\w*\\b", "\\bvideo\\s+merg\\w*\\b", "\\bphoto\\s+compress\\w*\\b"
                    ),
                    "features"
            ),

            // APP GUIDE / UI HELP
            new ToolCategory(
                    ScreenConfigHelpers.listOf("app_describe_ui"),
                    ScreenConfigHelpers.listOf(
                            // Element location / confusion / navigation help
                            "\\bcan'?t\\s+find\\b", "\\bfind\\s+the\\b", "\\bwhere\\s+is\\b", "\\bwhere'?s\\s+the\\b", "\\bwhich\\s+button\\b",
                            "\\bbutton\\b", "\\bwhat\\s+screen\\b", "\\bam\\s+i\\s+on\\b", "\\bwhat\\s+can\\s+i\\s+do\\s+(here|on\\s+this)\\b",
                            "\\bhow\\s+do\\s+i\\b", "\\bwhy\\s+is\\s+(this|that|it)\\b",
                            "\\bwhat\\s+does\\s+.*\\s+do\\b", "\\bturn\\s+(it\\s+)?(on|off)\\b", "\\b(enable|disable)\\b",
                            "\\bnext\\s+step\\b", "\\bgo\\s+next\\b", "\\bnot\\s+there\\b", "\\bit'?s\\s+gone\\b",
                            "\\bcurrent(ly)?\\s+(set|selected)\\b"
                    ),
                    "app_guide"
            ),

            // HISTORY / SESSION TIMELINE (what happened before / mid-session)
            new ToolCategory(
                    ScreenConfigHelpers.listOf("history_read"),
                    ScreenConfigHelpers.listOf(
                            "\\bwhat\\s+did\\s+i\\b", "\\bwhat\\s+did\\s+you\\b", "\\bwhat\\s+happened\\b",
                            "\\bearlier\\b", "\\blast\\s+time\\b", "\\b(last|previous|earlier)\\s+(run|session|launch|attempt)\\b",
                            "\\bdid\\s+(my|the)\\s+.*\\b(finish|complete|fail|stop|save)\\b",
                            // "did I already/ever/change/set/tap …"
                            "\\bdid\\s+i\\s+(already|ever|change|set|tap|pick|choose)\\b",
                            // "why did it stop/fail/crash …"
                            "\\bwhy\\s+did\\s+(it|that|this)\\s+(stop|fail|crash|quit|close|cancel)\\w*\\b",
                            "\\bcrash\\w*\\b",
                            // "closed/died/quit by itself …"
                            "\\b(closed|died|quit|restarted)\\s+(by\\s+itself|on\\s+its\\s+own|mid|during)\\b",
                            // "has this/it ever …"
                            "\\b(has|have)\\s+(it|this|that)\\s+ever\\b",
                            "\\bever\\s+happen\\w*\\b",
                            // "how many times …"
                            "\\bhow\\s+many\\s+times\\b",
                            "\\b(who|what)\\s+(changed|set|turned)\\s+(it|that|this)\\b"
                    ),
                    "history"
            ),

            // SETTINGS / CONFIGURATION / APP OPTIONS MENU
            new ToolCategory(
                    ScreenConfigHelpers.listOf("app_open_settings", "app_describe_ui"),
                    ScreenConfigHelpers.listOf(
                            // Core settings and related phrases
                            "\\bsettings?\\b", "\\bconfigur\\w*\\b", "\\bpreferences?\\b", "\\boptions?\\s+(menu|screen|page)\\b",
                            "\\b(open|go\\s+to|access|show)\\s+(the\\s+)?settings?\\b",
                            "\\b(adjust|modify|update|edit|change)\\s+(my\\s+|the\\s+)?(settings?|preferences?|options?)\\b",
                            "\\b(app|application)\\s+settings?\\b", "\\baccount\\s+settings?\\b",
                            // Specific app options
                            "\\bnotification\\s+(settings?|preferences?)\\b", "\\blanguage\\b", "\\bchange\\s+(my\\s+|the\\s+)?(language|theme|setting|preference)\\b",
                            "\\b(theme|dark\\s+mode|light\\s+mode|night\\s+mode)\\b", "\\bappearance\\b", "\\bcustomiz\\w*\\b",
                            "\\bprivacy(\\s+policy)?\\b", "\\bterms(\\s+(of\\s+)?(service|use))?\\b", "\\babout\\s+(the\\s+|this\\s+)?app\\b",
                            "\\b(legal|copyright|license)\\b",
                            "\\b(help|support)\\s+(me|section|center|page)?\\b", "\\bcontact\\s+(us|support|developer)\\b",
                            "\\b(version|build)\\s+(number|info)\\b"
                    ),
                    "settings"
            )
    );
}
